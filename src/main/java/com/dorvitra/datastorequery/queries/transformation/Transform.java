/*
 * Keeps a list of definition columns built from a set that the caller passes in.
 */
package com.dorvitra.datastorequery.queries.transformation;

import com.dorvitra.datastorequery.userquery.object.DefinitionColumnInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Transform {
	
	private List<DefinitionColumnInfo> columnInfoList = null;

	public List<DefinitionColumnInfo> getColumnInfoList() {
		return columnInfoList;
	}

	/**
	 * A null set leaves the current list as it was. Otherwise the list is a new ArrayList whose
	 * order follows the set's iteration order.
	 */
	public void setColumnInfoList(Set<DefinitionColumnInfo> columnInfoList) {
		if(columnInfoList != null) {
			this.columnInfoList = new ArrayList<>(columnInfoList);
		}
	}
	
	

}

package com.dorvitra.datastorequery.userquery.viewmapping;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The data role ids shown as table columns, in display order. validateMapping needs at least one.
 */
public class RawDataMapping {
	private List<String> columns = null;
	public List<String> getColumns() {
		return columns;
	}
	public void setColumns(List<String> columns) {
		this.columns = columns;
	}

	/**
	 * The column ids in their order, each once.
	 */
	public Set<String> getMappedFieldIds() {
		Set<String> mappedIds = new LinkedHashSet<String>();
		if(columns != null) {
			mappedIds.addAll(columns);
		}
		return mappedIds;
	}
	public boolean validateMapping() {
		return columns != null && !columns.isEmpty();
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((columns == null) ? 0 : columns.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof RawDataMapping))
			return false;
		RawDataMapping other = (RawDataMapping) obj;
		if (columns == null) {
			if (other.columns != null)
				return false;
		} else if (!columns.equals(other.columns))
			return false;
		return true;
	}
}

/*
 * Accumulates string-keyed maps of compiled single data roles in the order they are added, and
 * hands them back only through an iterator over that list.
 */
package com.dorvitra.datastorequery.userquery.object;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CompiledDataRoleResponse {
	
	private List<Map<String, CompiledSingleDataRole>> compiledDataRoleList = null;

	public CompiledDataRoleResponse() {
		compiledDataRoleList = new ArrayList<>();
	}

	/**
	 * Add CompiledDataRole to CompiledDataRoleList
	 * 
	 * @param compiledMap
	 */
	public void addCompiledDataRoleItem(Map<String, CompiledSingleDataRole> compiledMap){
		// Only a null map is rejected; an empty map passes this check and is stored like any
		// other.
		if(compiledMap == null){
			throw new IllegalArgumentException("Compiled Map Can Not Be Null or Empty");
		}
		
		this.compiledDataRoleList.add(compiledMap);
	}
	
	/**
	 * Get Iterator of compiledDataRoleList Elements
	 * @return
	 */
	public Iterator<Map<String, CompiledSingleDataRole>> elementsIterator(){
		return this.compiledDataRoleList.iterator();
	}
	
	
	
}

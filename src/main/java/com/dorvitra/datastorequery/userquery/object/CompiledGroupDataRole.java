/*
 * Turns a raw parsed value, expected to be a list of maps, into a list of string-keyed maps whose
 * values are compiled single data roles. generateGroupedDataRole walks the outer list and skips
 * elements that are not maps. Each map entry's value is compiled through
 * CompiledSingleDataRole.generateCompiledDataRole, and a LinkedHashMap keeps the entries in source
 * order. Equality, hashing and printing all depend only on the grouped list.
 */
package com.dorvitra.datastorequery.userquery.object;

import com.dorvitra.datastorequery.userquery.exceptions.InvalidDataRoleException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CompiledGroupDataRole {
	
	private List<Map<String, CompiledSingleDataRole>> groupedDataRole = null;

	public CompiledGroupDataRole() {
		super();
		// Starting with an empty list means a fresh or generated instance has an iterable list; it
		// can only become null through setGroupedDataRole.
		this.setGroupedDataRole(new ArrayList<Map<String, CompiledSingleDataRole>>());

	}

	public List<Map<String, CompiledSingleDataRole>> getGroupedDataRole() {
		return groupedDataRole;
	}

	public void setGroupedDataRole(List<Map<String, CompiledSingleDataRole>> groupedDataRole) {
		this.groupedDataRole = groupedDataRole;
	}
	
	/**
	 * Generate Compiled Group DataRole
	 * 
	 * @param dataRoleValue
	 * @return
	 * 	CompiledGroupDataRole
	 * @throws InvalidDataRoleException
	 */
	public static CompiledGroupDataRole generateGroupedDataRole(Object dataRoleValue) throws InvalidDataRoleException{
		// Stays null when the input is not a List, so a Map or String input yields null rather
		// than an empty group.
		CompiledGroupDataRole compiledGroupDataRole = null;
		if(dataRoleValue instanceof List){
			List<?> dataRolesList = (List<?>)dataRoleValue;
			compiledGroupDataRole = new CompiledGroupDataRole();
			for(Object item : dataRolesList){
				// Non-map elements are dropped silently; for example, [ {a:[...]}, 5 ] produces a
				// group with one map.
				if(item instanceof Map){
					Map<?, ?> dataRoleItem = (Map<?, ?>)item;
					Map<String, CompiledSingleDataRole> dataRoleMap = new LinkedHashMap<>();
					
					for(Map.Entry<?, ?> itemKey : dataRoleItem.entrySet()){
						// Any value that fails compilation throws InvalidDataRoleException and
						// aborts the whole group. The key's toString becomes the map key, so
						// non-string keys are accepted.
						CompiledSingleDataRole compiledSingleDataRole = CompiledSingleDataRole.generateCompiledDataRole(dataRoleItem.get(itemKey.getKey()));
						dataRoleMap.put(itemKey.getKey().toString(), compiledSingleDataRole);
					}
					
					compiledGroupDataRole.groupedDataRole.add(dataRoleMap);
					
				}
			}
		}		
		return compiledGroupDataRole;
	}

	public Iterator<Map<String, CompiledSingleDataRole>> elementsIterator(){
		// This is reachable only after setGroupedDataRole(null). It throws an Error subclass, not
		// an exception, so catch blocks for Exception will not intercept it.
		if(groupedDataRole == null){
			throw new IllegalAccessError("Grouped Data Role Found to Be Null");
		}
		return groupedDataRole.iterator();
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((groupedDataRole == null) ? 0 : groupedDataRole.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof CompiledGroupDataRole))
			return false;
		CompiledGroupDataRole other = (CompiledGroupDataRole) obj;
		if (groupedDataRole == null) {
			if (other.groupedDataRole != null)
				return false;
		} else if (!groupedDataRole.equals(other.groupedDataRole))
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CompiledGroupDataRole [groupedDataRole=").append(groupedDataRole).append("]");
		return builder.toString();
	}
	

}

/*
 * Holds a destination id and a map of raw data roles, and compiles each role when the map is
 * assigned into either a single role or a grouped role, each kept in an insertion-ordered map.
 * setDataRoles must run before the lookups, which read only the compiled maps. The plain lookup
 * returns one item. The grouped lookup returns one item per group element and fills missing ids
 * from the single roles. isValid checks that the compiled counts add up to the raw count, while
 * equality and hashing cover the destination id and both compiled maps but not the raw roles.
 */
package com.dorvitra.datastorequery.userquery.object;

import com.dorvitra.datastorequery.userquery.exceptions.InvalidDataRoleException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransformationDefinition {

	private static final Logger LOGGER = LoggerFactory.getLogger(TransformationDefinition.class);
	
	private String dstId 								= null;
	
	/**
	 * Raw role values as last passed to setDataRoles, returned by getDataRoles and used by isValid
	 * only for its size.
	 */
	private Map<String, List<Object>> dataRoles							= null;
	private Map<String, CompiledSingleDataRole> compiledDataRole 		= null;
	private Map<String, CompiledGroupDataRole> compiledGroupedDataRole	= null;
	
	
	/**
	 * Both compiled maps start empty rather than null, so their sizes can be read and setDataRoles
	 * can add to them before anything else is set.
	 */
	public TransformationDefinition() {
		compiledDataRole 		= new LinkedHashMap<>();
		compiledGroupedDataRole	= new LinkedHashMap<>();
	}

	public String getDstId() {
		return dstId;
	}
	
	public void setDstId(String dstId) {
		this.dstId = dstId;
	}

	public Map<String, List<Object>> getDataRoles() {
		return dataRoles;
	}

	public void setDataRoles(Map<String, List<Object>> dataRoles) 
			throws InvalidDataRoleException {
		
		// A null map is ignored and leaves the raw and compiled maps as they were.
		if(dataRoles != null) {
			this.dataRoles = dataRoles;
			for(Map.Entry<String, List<Object>> dataKey : dataRoles.entrySet()) {
				
				Object dataRoleValue = dataRoles.get(dataKey.getKey());			
				// Each value is first tried as a single role; a null result is turned into the
				// same exception as a compile failure, so both cases fall through to the grouped
				// attempt in the catch.
				try {
					CompiledSingleDataRole compiledSingleDataRole = CompiledSingleDataRole.generateCompiledDataRole(dataRoleValue);
					if(compiledSingleDataRole == null) {
						// Thrown inside the try, so the catch just below handles it and it does
						// not leave the method.
						throw new InvalidDataRoleException(InvalidDataRoleException.DATA_ROLE_COMPILATION_ERROR_MESSAGE);
					}
					compiledDataRole.put(dataKey.getKey(), compiledSingleDataRole);
					
				}catch (InvalidDataRoleException ex) {
					
					LOGGER.info("Exception: {}", ex);
					CompiledGroupDataRole compiledGroupDataRole = CompiledGroupDataRole.generateGroupedDataRole(dataRoleValue);
					// Only when the grouped compile also yields null does the exception leave the
					// method; roles compiled earlier in the loop stay in the compiled maps.
					if(compiledGroupDataRole == null) {
						throw new InvalidDataRoleException(InvalidDataRoleException.DATA_ROLE_COMPILATION_ERROR_MESSAGE);
					}
					compiledGroupedDataRole.put(dataKey.getKey(), compiledGroupDataRole);
				}
				
			}
	
		}
			
	}

	public Map<String, CompiledSingleDataRole> getCompiledDataRole() {
		return compiledDataRole;
	}

	public void setCompiledDataRole(Map<String, CompiledSingleDataRole> compiledDataRole) {
		// Replaces the constructor's map outright; isValid then compares this map's size with
		// whatever raw map is stored.
		this.compiledDataRole = compiledDataRole;
	}

	public Map<String, CompiledGroupDataRole> getCompiledGroupedDataRole() {
		return compiledGroupedDataRole;
	}

	public void setCompiledGroupedDataRole(Map<String, CompiledGroupDataRole> compiledGroupedDataRole) {
		this.compiledGroupedDataRole = compiledGroupedDataRole;
	}

	public static boolean isValid(TransformationDefinition transformationDefinition) {
		
		boolean isValid = true;
		if(transformationDefinition == null) {
			isValid = false;
		}else {
			if(transformationDefinition.dstId == null || transformationDefinition.dstId.isEmpty()) {
				isValid = false;
			}
			// Example: three raw roles compiled as two single roles and one grouped role give a
			// total of 3 and pass, while an empty raw map gives 0 and fails.
			int totalSize = transformationDefinition.compiledDataRole.size() + transformationDefinition.compiledGroupedDataRole.size();
			if(totalSize == 0 || (totalSize != transformationDefinition.dataRoles.size()) ) {
				isValid = false;
			}
		}
		return isValid;
	}
	
	public CompiledDataRoleResponse getCompiledDataRole(String groupId, Set<String> dataRoleIds) {
		
		CompiledDataRoleResponse dataRoleResponse = null;
		// A null or empty group id selects the flat lookup, and any other id is treated as the key
		// of a grouped role.
		if(groupId == null || groupId.isEmpty()) {
			
			dataRoleResponse = getCompiledDataRole(dataRoleIds);
			
		}else {
			
			dataRoleResponse = getCompiledRoleForGroupedField(groupId, dataRoleIds);
			
		}
		
		return dataRoleResponse;		
	}

	/**
	 * Always returns exactly one item; each requested id without a single role maps to null, and
	 * grouped roles are never consulted here.
	 */
	public CompiledDataRoleResponse getCompiledDataRole(Set<String> dataRoleIds) {
		
		CompiledDataRoleResponse dataRoleResponse = new CompiledDataRoleResponse();
		Map<String, CompiledSingleDataRole> finalElementsMap = new HashMap<>(); // no need to perform copy as the single data role are non grouped
		
		for(String dataRoleId : dataRoleIds) {
			CompiledSingleDataRole compiledSingleDataRole = compiledDataRole.get(dataRoleId);
			finalElementsMap.put(dataRoleId, compiledSingleDataRole);
		}
		
		dataRoleResponse.addCompiledDataRoleItem(finalElementsMap);
		return dataRoleResponse;
	}
	
	/**
	 * Produces one response item per element of the group. A role defined in the element overrides
	 * the top-level single role of the same id. Each value is copied so items can be changed
	 * independently; an id defined in neither maps to null, as in the non-grouped lookup.
	 */
	private CompiledDataRoleResponse getCompiledRoleForGroupedField(String groupId, Set<String> dataRoleIds) {
		
		CompiledDataRoleResponse dataRoleResponse = new CompiledDataRoleResponse();
		
		// Precondition: groupId must be a key of the grouped map, because the result is
		// dereferenced on the next line.
		CompiledGroupDataRole compiledGroupDataRole = compiledGroupedDataRole.get(groupId);
		Iterator<Map<String, CompiledSingleDataRole>> elementIterator = compiledGroupDataRole.elementsIterator();
		
		while(elementIterator.hasNext()) {
			
			Map<String, CompiledSingleDataRole> elementsMap = elementIterator.next();
			
			Map<String, CompiledSingleDataRole> finalElementsMap = new HashMap<>();
			for(String dataRoleId : dataRoleIds) {
				CompiledSingleDataRole compiledSingleDataRole = elementsMap.get(dataRoleId);
				
				if(compiledSingleDataRole == null) {
					compiledSingleDataRole = compiledDataRole.get(dataRoleId);
				}
				
				finalElementsMap.put(dataRoleId, compiledSingleDataRole == null ? null : compiledSingleDataRole.copyObject());
			}
			dataRoleResponse.addCompiledDataRoleItem(finalElementsMap);
		}
		
		
		return dataRoleResponse;
		
	}

	/**
	 * Leaves out the raw dataRoles map, matching equals, so two definitions with the same compiled
	 * roles and id hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((compiledDataRole == null) ? 0 : compiledDataRole.hashCode());
		result = prime * result + ((compiledGroupedDataRole == null) ? 0 : compiledGroupedDataRole.hashCode());
		result = prime * result + ((dstId == null) ? 0 : dstId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Accepts subclasses through instanceof and compares dstId and the two compiled maps,
		// treating two nulls as equal.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof TransformationDefinition))
			return false;
		TransformationDefinition other = (TransformationDefinition) obj;
		if (compiledDataRole == null) {
			if (other.compiledDataRole != null)
				return false;
		} else if (!compiledDataRole.equals(other.compiledDataRole))
			return false;
		if (compiledGroupedDataRole == null) {
			if (other.compiledGroupedDataRole != null)
				return false;
		} else if (!compiledGroupedDataRole.equals(other.compiledGroupedDataRole))
			return false;
		if (dstId == null) {
			if (other.dstId != null)
				return false;
		} else if (!dstId.equals(other.dstId))
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("TransformationDefinition [dstName=").append(dstId).append(", compiledDataRole=")
				.append(compiledDataRole).append(", compiledGroupedDataRole=").append(compiledGroupedDataRole)
				.append("]");
		return builder.toString();
	}
	
	
}

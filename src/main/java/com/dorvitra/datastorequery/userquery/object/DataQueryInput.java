/*
 * Carries a whole data query request and checks whether it is complete enough to run.
 * Transformation definitions arrive as JSON strings through setTransformationDefinitionMap, which
 * parses each one into a TransformationDefinition and keeps both the raw map and the parsed map.
 * getTransformationDefinition and isValid read only the parsed map. isValid checks the required
 * fields first, then each parsed definition, then that every definition key is the dstId of some
 * DSUserInput. Unknown JSON properties are ignored on binding, and the parsed map's getter is
 * marked @JsonIgnore.
 */
package com.dorvitra.datastorequery.userquery.object;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dorvitra.datastorequery.common.Constants;
import com.dorvitra.datastorequery.queries.OuterFilterObject;
import com.dorvitra.datastorequery.queries.SortQueryObject;
import com.dorvitra.datastorequery.userquery.viewmapping.DataMappingType;
import com.dorvitra.platformsdk.utilities.Serialize_JSON;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DataQueryInput{
	
	//The Type of Transformation
	private Constants.TransformationType transformationType = null;
	private DataMappingType dataViewMapping = null;
	
	private Map<String, DSUserInput> dsUserInputMap = null;
	
	/**
	 * It is not read by equals, hashCode or isValid.
	 */
	private Map<String, DSUserInput> dsUserOutputtMap = null;
	private Map<String, String> transformationDefinitionMap = null;
	/**
	 * It is derived from transformationDefinitionMap by that map's setter. Setting it directly can
	 * leave the raw and parsed maps out of step, and validation reads only this one.
	 */
	private Map<String, TransformationDefinition> transformationDefinitionMapProcessed = null;
	private OuterFilterObject filterQueries = null;
	private List<SortQueryObject> sortQueries = null;
	/**
	 * This field and the two after it are left out of equals and hashCode, so inputs differing
	 * only in them compare equal.
	 */
	private String containerId = null;
	private String clientTimeZone = null;
	private int viewDataLimit = -1;

	public Constants.TransformationType getTransformationType() {
		return transformationType;
	}

	public void setTransformationType(Constants.TransformationType transformationType) {
		this.transformationType = transformationType;
	}

	public DataMappingType getDataViewMapping() {
		return dataViewMapping;
	}

	public void setDataViewMapping(DataMappingType dataViewMapping) {
		this.dataViewMapping = dataViewMapping;
	}

	public Map<String, DSUserInput> getDsUserInputMap() {
		return dsUserInputMap;
	}

	public void setDsUserInputMap(Map<String, DSUserInput> dsUserInputMap) {
		this.dsUserInputMap = dsUserInputMap;
	}

	public Map<String, DSUserInput> getDsUserOutputtMap() {
		return dsUserOutputtMap;
	}

	public void setDsUserOutputtMap(Map<String, DSUserInput> dsUserOutputtMap) {
		this.dsUserOutputtMap = dsUserOutputtMap;
	}

	public Map<String, String> getTransformationDefinitionMap() {
		return transformationDefinitionMap;
	}

	public void setTransformationDefinitionMap(Map<String, String> transformationDefinition) throws IOException {
		this.transformationDefinitionMap = transformationDefinition;
		// Every call replaces the parsed map with a fresh one. Passing null therefore leaves an
		// empty parsed map rather than null, which isValid then rejects as empty.
		transformationDefinitionMapProcessed = new HashMap<String, TransformationDefinition>();
		if (transformationDefinitionMap != null) {
			for (Map.Entry<String, String> definitionEntry : transformationDefinitionMap.entrySet()) {
				String transformString = transformationDefinitionMap.get(definitionEntry.getKey());
				// A string that fails to parse sends IOException out of the setter. By then the
				// raw map is already assigned, and the entries parsed so far remain in the new
				// parsed map.
				TransformationDefinition definition = (TransformationDefinition) Serialize_JSON
						.getObject(transformString, TransformationDefinition.class);
				transformationDefinitionMapProcessed.put(definitionEntry.getKey(), definition);
			}
		}
	}
	
	@JsonIgnore
	public Map<String, TransformationDefinition> getTransformationDefinitionMapProcessed() {
		return transformationDefinitionMapProcessed;
	}

	public void setTransformationDefinitionMapProcessed(Map<String, TransformationDefinition> transformationDefinitionMapProcessed) {
		this.transformationDefinitionMapProcessed = transformationDefinitionMapProcessed;
	}

	public OuterFilterObject getFilterQueries() {
		return filterQueries;
	}

	public void setFilterQueries(OuterFilterObject filterQueries) {
		this.filterQueries = filterQueries;
	}

	public List<SortQueryObject> getSortQueries() {
		return sortQueries;
	}

	public void setSortQueries(List<SortQueryObject> sortQueries) {
		this.sortQueries = sortQueries;
	}

	public TransformationDefinition getTransformationDefinition(String dstId) {
		// Returns null for an unknown dstId, and throws NullPointerException if the parsed map was
		// set to null directly.
		return transformationDefinitionMapProcessed.get(dstId);
	}

	public String getContainerId() {
		return containerId;
	}

	public void setContainerId(String containerId) {
		this.containerId = containerId;
	}

	public String getClientTimeZone() {
		return clientTimeZone;
	}

	public void setClientTimeZone(String clientTimeZone) {
		this.clientTimeZone = clientTimeZone;
	}

	public int getViewDataLimit() {
		return viewDataLimit;
	}

	public void setViewDataLimit(int viewDataLimit) {
		this.viewDataLimit = viewDataLimit;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Covers the same seven fields that equals compares, so equal objects always get equal
		// hashes.
		result = prime * result + ((dataViewMapping == null) ? 0 : dataViewMapping.hashCode());
		result = prime * result + ((dsUserInputMap == null) ? 0 : dsUserInputMap.hashCode());
		result = prime * result + ((filterQueries == null) ? 0 : filterQueries.hashCode());
		result = prime * result + ((sortQueries == null) ? 0 : sortQueries.hashCode());
		result = prime * result + ((transformationDefinitionMap == null) ? 0 : transformationDefinitionMap.hashCode());
		result = prime * result + ((transformationDefinitionMapProcessed == null) ? 0
				: transformationDefinitionMapProcessed.hashCode());
		result = prime * result + ((transformationType == null) ? 0 : transformationType.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof DataQueryInput))
			return false;
		DataQueryInput other = (DataQueryInput) obj;
		if (dataViewMapping == null) {
			if (other.dataViewMapping != null)
				return false;
		} else if (!dataViewMapping.equals(other.dataViewMapping))
			return false;
		if (dsUserInputMap == null) {
			if (other.dsUserInputMap != null)
				return false;
		} else if (!dsUserInputMap.equals(other.dsUserInputMap))
			return false;
		if (filterQueries == null) {
			if (other.filterQueries != null)
				return false;
		} else if (!filterQueries.equals(other.filterQueries))
			return false;
		
		// The remaining four field comparisons are in equalsCheck, and both halves must pass for
		// the objects to be equal.
		return equalsCheck(other);
	}

	private boolean equalsCheck(DataQueryInput other) {
		if (sortQueries == null) {
			if (other.sortQueries != null)
				return false;
		} else if (!sortQueries.equals(other.sortQueries))
			return false;
		if (transformationDefinitionMap == null) {
			if (other.transformationDefinitionMap != null)
				return false;
		} else if (!transformationDefinitionMap.equals(other.transformationDefinitionMap))
			return false;
		if (transformationDefinitionMapProcessed == null) {
			if (other.transformationDefinitionMapProcessed != null)
				return false;
		} else if (!transformationDefinitionMapProcessed.equals(other.transformationDefinitionMapProcessed))
			return false;
		// Compared by identity rather than through equals(), unlike the other fields.
		if (transformationType != other.transformationType)
			return false;
		return true;
	}
	
	/**
	 * The checks run in order, and each later check is skipped once an earlier one fails. For
	 * example, a null input returns false before the parsed map is touched, which keeps both loops
	 * below from dereferencing null.
	 */
	public static boolean isValid(DataQueryInput visualQueryInput) {
		boolean isValid = true;
		
		if(visualQueryInput == null) {
			isValid = false;
		} else if(!validateVisualQueryInputForNullObjects(visualQueryInput)) {
			isValid = false;
		}
		if(isValid) {
			Map<String, TransformationDefinition> definitionMap = visualQueryInput.getTransformationDefinitionMapProcessed();
			// Stops at the first definition that fails TransformationDefinition.isValid, so one
			// bad definition makes the whole input invalid.
			for (Map.Entry<String,TransformationDefinition> definitionEntry : definitionMap.entrySet()) {
				TransformationDefinition definition = definitionEntry.getValue();
				if(!TransformationDefinition.isValid(definition)) {
					isValid = false;
					break;
				}
			}
		}
		if(isValid && !validateDSUserInputMap(visualQueryInput)) {
			isValid = false;
		}
		
		return isValid;
	}

	/**
	 * All four conditions are evaluated without short-circuit. A missing type, input map or view
	 * mapping, or a null or empty parsed map, each makes the input invalid.
	 */
	private static boolean validateVisualQueryInputForNullObjects(DataQueryInput input) {
		boolean isValid = true;
		if(input.getTransformationType() == null) {
			isValid = false;
		}
		if(input.getDsUserInputMap() == null) {
			isValid = false;
		}
		if(input.getDataViewMapping() == null) {
			isValid = false;
		}
		if(input.getTransformationDefinitionMapProcessed() == null || input.getTransformationDefinitionMapProcessed().isEmpty()) {
			isValid = false;
		}
		return isValid;
	}
	
	/**
	 * Every definition key must equal the dstId of at least one DSUserInput, matched by value
	 * rather than by map key. For example, definitions {t1, t2} against inputs whose dstIds are
	 * {t1} fail on t2. Inputs with no matching definition are allowed. The method relies on the
	 * earlier null checks having passed.
	 */
	private static boolean validateDSUserInputMap(DataQueryInput input) {
		boolean isValid = true;
		for (Map.Entry<String,TransformationDefinition> definitionEntry : input.getTransformationDefinitionMapProcessed().entrySet()) {
			String dst = definitionEntry.getKey();
			boolean found = false;
			for (Map.Entry<String,DSUserInput> dsInputEntry : input.getDsUserInputMap().entrySet()) {
				DSUserInput dsUserInput = dsInputEntry.getValue();
				// Calling equals on the definition key means an input with a null dstId simply
				// does not match instead of throwing.
				if(dst.equals(dsUserInput.getDstId())) {
					found = true;
					break;
				}
			}
			if(!found) {
				isValid = false;
				break;
			}
		}
		return isValid;
	}
}

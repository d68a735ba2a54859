/*
 * Extends a filter group with tags and a list form of its nested groups. Helpers convert between
 * that list and the inherited map keyed by query ID. The list and the map are separate fields, and
 * the populate methods build and return new collections without storing them, so callers must set
 * the result themselves. Equality stays that of the base class, so tags have no effect on it.
 */
package com.dorvitra.datastorequery.queries;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true, allowGetters = true, allowSetters = true)
public class NamedFilterQueryObject extends FilterQueryObject{
	 /**
	  * Starts empty instead of null, so addTags can append without a null check.
	  */
	 private List<String> tags = new ArrayList<>();
	 private List<FilterQueryObject> innerQueriesList = new ArrayList<>();

	public NamedFilterQueryObject() {
		super();
	}
	
	public void addTags(String tag) {
		getTags().add(tag);
	}
	
	public List<String> getTags() {
		return tags;
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}
	
	public List<FilterQueryObject> getInnerQueriesList() {
		return innerQueriesList;
	}

	public void setInnerQueriesList(List<FilterQueryObject> innerQueriesList) {
		this.innerQueriesList = innerQueriesList;
	}
	
	/**
	 * The returned list follows the map's iteration order, not the order in which groups were
	 * added.
	 */
	public List<FilterQueryObject> populateInnerQueriesListFromMap() {
		Map<String,FilterQueryObject> innerQueryMap = getInnerQueries();
		List<FilterQueryObject> innerQueryList = new ArrayList<>();
		if(innerQueryMap != null && innerQueryMap.size() > 0) {
			for(Map.Entry<String,FilterQueryObject> entry : innerQueryMap.entrySet()) {
				innerQueryList.add(entry.getValue());
			}
		}
		
		return innerQueryList;
	}
	
	/**
	 * When several groups in the list share a query ID, only the last one in list order remains in
	 * the map.
	 */
	public Map<String,FilterQueryObject> populateInnerQueriesMapFromList() {
		Map<String,FilterQueryObject> innerQueryMap = new HashMap<>();
		List<FilterQueryObject> innerQueryList = getInnerQueriesList();
		if(innerQueryList != null && !innerQueryList.isEmpty()) {
			for(FilterQueryObject innerQuery:innerQueryList) {
				innerQueryMap.put(innerQuery.getQueryId(), innerQuery);
			}
		}

		return innerQueryMap;
	}
	
	public void resetInnerQueriesMap() {
		// Installs an empty map, so later reads of the inner groups see no entries instead of
		// null.
		setInnerQueries(new HashMap<>());
	}
}

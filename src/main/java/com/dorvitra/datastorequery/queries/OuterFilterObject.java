/*
 * Stores filter queries in a map keyed by each query's ID, with one condition for combining them
 * that starts as AND. addFilterQuery checks each query before storing it under its ID, and lookups
 * and deletes use that same ID. copyObject gives a holder with its own map, and equals and
 * hashCode compare the condition and the map's entries.
 */
package com.dorvitra.datastorequery.queries;

import com.dorvitra.datastorequery.common.Constants.FilterCondition;
import com.dorvitra.datastorequery.exceptions.InvalidFilterException;
import com.dorvitra.datastorequery.interfaces.CICloneable;

import java.util.HashMap;
import java.util.Map;

public class OuterFilterObject implements CICloneable<OuterFilterObject> {

	/**
	 * setFilterQueries stores the caller's map instance itself, so later changes made through
	 * either reference affect both.
	 */
	private Map<String,FilterQueryObject> filterQueries = null;

	private FilterCondition filterCondition = null;

	public OuterFilterObject(){
		filterQueries = new HashMap<String,FilterQueryObject>(0);
		filterCondition = FilterCondition.AND;
	}

	public Map<String,FilterQueryObject> getFilterQueries() {
		return filterQueries;
	}

	public void setFilterQueries(Map<String,FilterQueryObject> filterQueries) {
		this.filterQueries = filterQueries;
	}

	/**
	 * A null query, or one whose ID is null or empty, raises InvalidFilterException. A query whose
	 * ID is already present replaces the earlier one, because put overwrites the entry.
	 */
	public void addFilterQuery(FilterQueryObject filterQueryObject) throws InvalidFilterException{
		if(filterQueryObject == null){
			throw new InvalidFilterException(InvalidFilterException.FILTER_QUERY_NULL_ERROR_MESSAGE);
		}
		if(filterQueryObject.getQueryId() == null || filterQueryObject.getQueryId().isEmpty()){
			throw new InvalidFilterException(InvalidFilterException.FILTER_QUERY_ID_NULL_ERROR_MESSAGE);
		}
		this.filterQueries.put(filterQueryObject.getQueryId(), filterQueryObject);
	}

	/**
	 * Returns the removed query, or null when no entry has that ID.
	 */
	public FilterQueryObject deleteFilterQuery(String queryId){
		return this.filterQueries.remove(queryId);
	}

	public FilterQueryObject getFilterQuery(String queryId){
		return this.filterQueries.get(queryId);
	}

	public FilterCondition getFilterCondition() {
		return filterCondition;
	}

	public void setFilterCondition(FilterCondition filterCondition) {
		this.filterCondition = filterCondition;
	}

	@Override
	public OuterFilterObject copyObject() {
		OuterFilterObject copyObj = new OuterFilterObject();
		// The new HashMap holds the same FilterQueryObject instances, so editing a query through
		// the copy also edits it here. Only adding or removing entries stays separate.
		copyObj.setFilterQueries(new HashMap<>(filterQueries));
		copyObj.setFilterCondition(filterCondition);
		return copyObj;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((filterCondition == null) ? 0 : filterCondition.hashCode());
		result = prime * result + ((filterQueries == null) ? 0 : filterQueries.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof OuterFilterObject))
			return false;
		OuterFilterObject other = (OuterFilterObject) obj;
		if (filterCondition != other.filterCondition)
			return false;
		if (filterQueries == null) {
			if (other.filterQueries != null)
				return false;
		} else if (!filterQueries.equals(other.filterQueries))
			return false;
		return true;
	}

}

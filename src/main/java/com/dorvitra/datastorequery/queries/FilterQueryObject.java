/*
 * Represents a group of filters joined by one AND or OR condition and identified by a query ID.
 * Nested groups live in a map keyed by their IDs, which lets conditions form a tree. Filters are
 * validated as they are added. Equality considers only the condition and the direct filter list;
 * the ID, nested groups, breadcrumb, timestamp and enabled flag are ignored.
 */
package com.dorvitra.datastorequery.queries;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dorvitra.datastorequery.common.Constants;
import com.dorvitra.datastorequery.exceptions.InvalidFilterException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown=true)
public class FilterQueryObject {
	
	private String queryId = null;
	private List<FilterQuery> queries = null;
	private Constants.FilterCondition filterCondition = null;
	private String breadcrumbId = null;
	private boolean enable = true;
	private long timestamp = -1;
	
	/**
	 * Stays null until addInnerFilterQuery first runs; putting a group whose ID is already present
	 * replaces the earlier group.
	 */
	private Map<String, FilterQueryObject> innerQueries = null;
	
	public FilterQueryObject(String queryId, Constants.FilterCondition filterCondition){
		this.queryId = queryId;
		this.filterCondition = filterCondition;
		this.queries = new ArrayList<FilterQuery>();
	}
	
	/**
	 * Makes a shallow copy: the filter list and the nested map are the same objects as in the
	 * source, so a filter added through either object shows in both. A null argument throws
	 * NullPointerException.
	 */
	public FilterQueryObject(FilterQueryObject query){
		this.breadcrumbId = query.breadcrumbId;
		this.filterCondition = query.filterCondition;
		this.innerQueries = query.innerQueries;
		this.queries = query.queries;
		this.queryId = query.queryId;
		this.timestamp = query.timestamp;
		this.enable = query.enable;
	}

	public FilterQueryObject(){
		this.queries = new ArrayList<FilterQuery>();
	}
	
	/**
	 * @return the queries
	 */
	public List<FilterQuery> getQueries() {
		return queries;
	}
	/**
	 * @param queries the queries to set
	 */
	public void setQueries(List<FilterQuery> queries) {
		// Clears the current list and refills it with the given items, keeping the same list
		// object; null input leaves the existing filters untouched.
		if(queries != null){
			clearFilterQuery();
			this.queries.addAll(queries);
		}
	}
	
	/**
	 * @return the filterCondition
	 */
	public Constants.FilterCondition getFilterCondition() {
		return filterCondition;
	}
	/**
	 * @param filterCondition the filterCondition to set
	 */
	public void setFilterCondition(Constants.FilterCondition filterCondition) {
		this.filterCondition = filterCondition;
	}
	/**
	 * @return the queryId
	 */
	public String getQueryId() {
		return queryId;
	}
	/**
	 * @param queryId the queryId to set
	 */
	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}
	/**
	 * @return the breadcrumbId
	 */
	public String getBreadcrumbId() {
		return breadcrumbId;
	}
	/**
	 * @param breadcrumbId the breadcrumbId to set
	 */
	public void setBreadcrumbId(String breadcrumbId) {
		this.breadcrumbId = breadcrumbId;
	}
	/**
	 * @return the timestamp
	 */
	public long getTimestamp() {
		return timestamp;
	}
	/**
	 * @param timestamp the timestamp to set
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	/**
	 * @return the enable
	 */
	public boolean isEnable() {
		return enable;
	}
	/**
	 * @param enable the enable to set
	 */
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	

	/**
	 * @return the innerQueries
	 */
	public Map<String, FilterQueryObject> getInnerQueries() {
		return innerQueries;
	}
	/**
	 * @param innerQueries the innerQueries to set
	 */
	public void setInnerQueries(Map<String, FilterQueryObject> innerQueries) {
		this.innerQueries = innerQueries;
	}
	/**
	 * Rejects a null filter, or a filter whose column ID is missing or empty; the operator and
	 * values are not checked.
	 */
	public void addFilterQuery(FilterQuery filterQuery) throws InvalidFilterException {
		if(filterQuery == null){
			throw new InvalidFilterException(InvalidFilterException.FILTER_QUERY_NULL_ERROR_MESSAGE);
		}
		
		ColumnInfo columnInfo = filterQuery.getColumnInfo();
		if (columnInfo == null || columnInfo.getColumnId() == null || columnInfo.getColumnId().isEmpty()) {
			throw new InvalidFilterException(InvalidFilterException.COLUMN_INFO_NULL_ERROR_MESSAGE);
		}
		queries.add(filterQuery);
	}
	
	public void clearFilterQuery(){
		queries.clear();		
	}
	
	/**
	 * Uses the inner group's query ID as the key, so a null argument throws NullPointerException
	 * when its ID is read.
	 */
	public void addInnerFilterQuery(FilterQueryObject innerQueryObject){
		if(innerQueries == null){
			innerQueries = new HashMap<String, FilterQueryObject>();
		}
		innerQueries.put(innerQueryObject.getQueryId(), innerQueryObject);
	}
	
	/**
	 * Uses the same two fields as equals, which keeps equal groups hashing alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((filterCondition == null) ? 0 : filterCondition.hashCode());
		result = prime * result + ((queries == null) ? 0 : queries.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		 if (this == obj) {
	            return true;
	        }
	        if (obj == null) {
	            return false;
	        }
	        if (!(obj instanceof FilterQueryObject)) {
	            return false;
	        }
	        FilterQueryObject other = (FilterQueryObject) obj;		
	        if (filterCondition != other.filterCondition) {
	            return false;
	        }
	        if (queries == null) {
	            if (other.queries != null) {
	                return false;
	            }
	        } else if (!queries.equals(other.queries)) {
	            return false;
	        }
	        return  true;
	    }
}

/*
 * Represents one filter condition: a FilterCriteria operator applied to a column with a list of
 * string values, plus case-sensitivity and enabled flags. Equality and hash code use only the
 * column, operator and values, so two filters that differ only in their flags compare equal.
 */
package com.dorvitra.datastorequery.queries;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dorvitra.datastorequery.common.Constants;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class FilterQuery {
	
	private Constants.FilterCriteria criteria = null ;
	private List<String> values = null;
	private ColumnInfo columnInfo = null;
	private boolean isCaseSensitive = false;
	private boolean enable = true;
	
	/**
	 * This constructor starts with an empty value list, while the no-argument constructor leaves
	 * values null until setValues is called.
	 */
	public FilterQuery (Constants.FilterCriteria criteria, ColumnInfo columnInfo) {
		this.criteria = criteria;
		this.columnInfo = columnInfo;
		this.values = new ArrayList<String>();
	}
	public FilterQuery(){
		
	}
	/**
	 * @return the criteria
	 */
	public Constants.FilterCriteria getCriteria() {
		return criteria;
	}
	/**
	 * @param criteria the criteria to set
	 */
	public void setCriteria(Constants.FilterCriteria criteria) {
		this.criteria = criteria;
	}
	/**
	 * @return the values
	 */
	public List<String> getValues() {
		return values;
	}
	/**
	 * @param values the values to set
	 */
	public void setValues(List<String> values) {
		// Null is ignored, so the current list is kept; a non-null list is stored by reference, so
		// later changes to it by the caller show up here.
		if (values != null){
		this.values = values;
	}
	}
	/**
	 * @return the isCaseSensitive
	 */
	public boolean isCaseSensitive() {
		return isCaseSensitive;
	}
	public boolean isEnable() {
		return enable;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	public void setCaseSensitive(boolean isCaseSensitive) {
		this.isCaseSensitive = isCaseSensitive;
	}
	/**
	 * @return the columnInfo
	 */
	public ColumnInfo getColumnInfo() {
		return columnInfo;
	}
	
	/**
	 * Hashes the same three fields that equals compares, so equal filters hash alike; the order of
	 * values matters because List hashing depends on order.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((columnInfo == null) ? 0 : columnInfo.hashCode());
		result = prime * result
				+ ((criteria == null) ? 0 : criteria.hashCode());
		result = prime * result + ((values == null) ? 0 : values.hashCode());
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
	        if (!(obj instanceof FilterQuery)) {
	            return false;
	        }
	        FilterQuery other = (FilterQuery) obj;
	        if (columnInfo == null) {
	            if (other.columnInfo != null) {
	                return false;
	            }
	        } else if (!columnInfo.equals(other.columnInfo)) {
	            return false;
	        }
	        // Enum constants are singletons, so comparing by identity is enough here.
	        if (criteria != other.criteria) {
	            return false;
	        }
	        if (values == null) {
	            if (other.values != null) {
	                return false;
	            }
	        } else if (!values.equals(other.values)) {
	            return false;
	        }
	        return true;
	    }
}

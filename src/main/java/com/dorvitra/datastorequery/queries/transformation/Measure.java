/*
 * Describes one aggregated value: a column, an operation ID and name, an aggregation type that
 * starts as COUNT, and display and storage aliases. The constructor takes the display aliases from
 * the ColumnInfo and derives the storage alias from the alias ID. Equality and hashing use only
 * the column and the operation ID.
 */
package com.dorvitra.datastorequery.queries.transformation;

import com.dorvitra.datastorequery.common.Constants.AggregationOperationType;
import com.dorvitra.datastorequery.queries.ColumnInfo;
import com.dorvitra.datastorequery.userquery.common.QueryUtility;

import java.util.Set;
import java.util.UUID;

public class Measure {

	private ColumnInfo columnInfo = null;

	private String operationId = null;

	private String operationName = null;

	private AggregationOperationType aggregationType = AggregationOperationType.COUNT;

	private String columnAlias = null;

	private String columnAliasName = null;

	/**
	 * Set only in the constructor and has no setter, so a later setColumnAlias leaves this value
	 * unchanged.
	 */
	private String storageColumnAlias = null;
	
	private Set<String> dataRoles = null;

	public Measure(ColumnInfo columnInfo,String operationId,String operationName) {
		super();
		this.columnInfo = columnInfo;
		this.operationId = operationId;
		this.operationName = operationName;
		// columnInfo is dereferenced here, so it must be non-null.
		this.columnAlias = columnInfo.getColumnAliasId();
		this.columnAliasName = columnInfo.getColumnAliasName();
		// A random UUID is the fallback. It is replaced by the result of
		// QueryUtility.convertToSHAString on the alias when the alias is non-null and that call
		// returns non-null.
		this.storageColumnAlias = UUID.randomUUID().toString();
		if(this.columnAlias != null) {
			String shaString = QueryUtility.convertToSHAString(columnAlias);
			if(shaString != null) {
				this.storageColumnAlias = shaString;
			}
		}
	}
	
	/**
	 * Package-private; every field stays null except aggregationType, which stays COUNT.
	 */
	Measure() {
		
	}

	public ColumnInfo getColumnInfo() {
		return columnInfo;
	}

	public String getOperationId() {
		return operationId;
	}

	public String getOperationName() {
		return operationName;
	}

	public AggregationOperationType getAggregationType() {
		return aggregationType;
	}

	public void setAggregationType(AggregationOperationType aggregationType) {
		// Refusing null keeps aggregationType always set, starting from its COUNT default.
		if(aggregationType == null) {
			throw new IllegalArgumentException("Aggregation Operation Type can not be null.");
		}
		this.aggregationType = aggregationType;
	}

	public String getColumnAlias() {
		return columnAlias;
	}
	
	public String getStorageColumnAlias() {
		return storageColumnAlias;
	}

	public void setColumnAlias(String columnAlias) {
		this.columnAlias = columnAlias;
	}
	
	public String getColumnAliasName() {
		return columnAliasName;
	}

	public void setColumnAliasName(String columnAliasName) {
		this.columnAliasName = columnAliasName;
	}


	public Set<String> getDataRoles() {
		return dataRoles;
	}

	public void setDataRoles(Set<String> dataRoles) {
		this.dataRoles = dataRoles;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((columnInfo == null) ? 0 : columnInfo.hashCode());
		result = prime * result + ((operationId == null) ? 0 : operationId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Measure))
			return false;
		Measure other = (Measure) obj;
		if (columnInfo == null) {
			if (other.columnInfo != null)
				return false;
		} else if (!columnInfo.equals(other.columnInfo))
			return false;
		if (operationId == null) {
			if (other.operationId != null)
				return false;
		} else if (!operationId.equals(other.operationId))
			return false;
		return true;
	}

}

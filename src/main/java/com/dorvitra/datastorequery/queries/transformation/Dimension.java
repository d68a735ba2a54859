/*
 * Describes one grouping column of an aggregation: the column, its alias ID and alias name, an
 * optional interval with a numeric value, an optional reduction and a group-by flag. The public
 * constructor seeds both aliases from the ColumnInfo, and setters may replace them later. Equality
 * and hashing use only the alias ID and the column.
 */
package com.dorvitra.datastorequery.queries.transformation;

import com.dorvitra.datastorequery.common.Constants.AggregationInterval;
import com.dorvitra.datastorequery.queries.ColumnInfo;

import java.util.Set;

public class Dimension {

	private ColumnInfo columnInfo = null;

	/**
	 * Holds -1 until setAggregationIntervalValue is called.
	 */
	private long aggregationIntervalValue = -1;

	private ReductionAlgorithm reductionAlgorithm = null;

	private String columnAlias = null;

	private String columnAliasName = null;

	private boolean isGroupBy = false;
	
	private Set<String> dataRoles = null;
	
	private AggregationInterval aggregationInterval = null;

	/**
	 * Reads both aliases from columnInfo at once, so it must be non-null. Alias values copied here
	 * do not follow later changes to the ColumnInfo.
	 */
	public Dimension(ColumnInfo columnInfo) {
		super();
		this.columnInfo = columnInfo;
		this.columnAlias = this.columnInfo.getColumnAliasId();
		this.columnAliasName = this.columnInfo.getColumnAliasName();
	}
	
	Dimension() {
		
	}

	public AggregationInterval getAggregationInterval() {
		return aggregationInterval;
	}

	public void setAggregationInterval(AggregationInterval aggregationInterval) {
		this.aggregationInterval = aggregationInterval;
	}

	public long getAggregationIntervalValue() {
		return aggregationIntervalValue;
	}

	public void setAggregationIntervalValue(long aggregationIntervalValue) {
		this.aggregationIntervalValue = aggregationIntervalValue;
	}

	public ReductionAlgorithm getReductionAlgorithm() {
		return reductionAlgorithm;
	}

	public void setReductionAlgorithm(ReductionAlgorithm reductionAlgorithm) {
		this.reductionAlgorithm = reductionAlgorithm;
	}

	public ColumnInfo getColumnInfo() {
		return columnInfo;
	}

	public String getColumnAlias() {
		return columnAlias;
	}
	
	/**
	 * The alias takes part in equals and hashCode, so changing it while the Dimension sits in a
	 * hash-based collection leaves it filed under the old hash.
	 */
	public void setColumnAlias(String columnAlias) {
		this.columnAlias = columnAlias;
	}
	
	public String getColumnAliasName() {
		return columnAliasName;
	}

	public void setColumnAliasName(String columnAliasName) {
		this.columnAliasName = columnAliasName;
	}

	public boolean isGroupBy() {
		return isGroupBy;
	}

	public void setGroupBy(boolean isGroupBy) {
		this.isGroupBy = isGroupBy;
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
		result = prime * result + ((columnAlias == null) ? 0 : columnAlias.hashCode());
		result = prime * result + ((columnInfo == null) ? 0 : columnInfo.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
		// Dimension, even with the same column and alias.
		if (getClass() != obj.getClass())
			return false;
		Dimension other = (Dimension) obj;
		if (columnAlias == null) {
			if (other.columnAlias != null)
				return false;
		} else if (!columnAlias.equals(other.columnAlias))
			return false;
		if (columnInfo == null) {
			if (other.columnInfo != null)
				return false;
		} else if (!columnInfo.equals(other.columnInfo))
			return false;
		return true;
	}
}

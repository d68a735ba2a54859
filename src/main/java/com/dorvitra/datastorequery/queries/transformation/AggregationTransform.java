/*
 * Holds the dimension and measure sets that describe one aggregation and answers whether a column
 * takes part in it. Each setter replaces its whole set, and each getter returns the stored set
 * itself, so a caller that changes the returned set changes this transform.
 * isColumnExistInTransformation scans the dimensions and then the measures, comparing only the
 * column id of each entry's ColumnInfo.
 */
package com.dorvitra.datastorequery.queries.transformation;

import com.dorvitra.datastorequery.queries.ColumnInfo;

import java.util.Set;

/**
 * The dimensions and measures of an aggregation. Both start null and are set through their
 * setters.
 */
public class AggregationTransform {

	private Set<Dimension> dimensions = null;

	private Set<Measure> measures = null;

	public Set<Dimension> getDimensions() {
		return dimensions;
	}

	public void setDimensions(Set<Dimension> dimensions) {
		this.dimensions = dimensions;
	}

	public Set<Measure> getMeasures() {
		return measures;
	}

	public void setMeasures(Set<Measure> measures) {
		this.measures = measures;
	}

	/**
	 * True when a dimension or a measure reads the column with this id. A null set holds nothing.
	 */
	public boolean isColumnExistInTransformation(String columnId) {
		if (dimensions != null) {
			for (Dimension dimension : dimensions) {
				// Alias id and name play no part, so a lookup for "amount" matches an entry whose
				// ColumnInfo id is "amount" whatever alias it carries.
				if (isSameColumn(dimension.getColumnInfo(), columnId)) {
					return true;
				}
			}
		}
		if (measures != null) {
			for (Measure measure : measures) {
				if (isSameColumn(measure.getColumnInfo(), columnId)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean isSameColumn(ColumnInfo columnInfo, String columnId) {
		// A null columnId argument never matches: an entry with a null ColumnInfo or a null stored
		// id is skipped, and String.equals(null) is false.
		return columnInfo != null && columnInfo.getColumnId() != null && columnInfo.getColumnId().equals(columnId);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash and equality follow the set contents, so two transforms built separately with equal
		// sets are equal.
		result = prime * result + ((dimensions == null) ? 0 : dimensions.hashCode());
		result = prime * result + ((measures == null) ? 0 : measures.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof AggregationTransform))
			return false;
		AggregationTransform other = (AggregationTransform) obj;
		if (dimensions == null) {
			if (other.dimensions != null)
				return false;
		} else if (!dimensions.equals(other.dimensions))
			return false;
		if (measures == null) {
			if (other.measures != null)
				return false;
		} else if (!measures.equals(other.measures))
			return false;
		return true;
	}
}

/*
 * Names the columns that place points for location clustering. Latitude and longitude are fixed at
 * construction, while description, time and a set of measures are optional and set later. Equality
 * and hashing use only the latitude and longitude columns.
 */
package com.dorvitra.datastorequery.queries.transformation;

import com.dorvitra.datastorequery.queries.ColumnInfo;

import java.util.Set;

public class LocationClusterQuery {

	private ColumnInfo lattitudeColumnInfo = null;
	
	private ColumnInfo longitudeColumnInfo = null;
	
	private ColumnInfo descriptionColumnInfo = null;
	
	private ColumnInfo timeColumnInfo = null;
	
	/**
	 * Not read by equals or hashCode.
	 */
	private Set<Measure> measureValues = null;
	
	/**
	 * Either column may be null, since equals and hashCode treat null on both sides as matching.
	 */
	public LocationClusterQuery(ColumnInfo lattitudeColumnInfo, ColumnInfo longitudeColumnInfo) {
		super();
		this.lattitudeColumnInfo = lattitudeColumnInfo;
		this.longitudeColumnInfo = longitudeColumnInfo;
	}
	
	public Set<Measure> getMeasureValues() {
		return measureValues;
	}

	public void setMeasureValues(Set<Measure> measureValues) {
		this.measureValues = measureValues;
	}

	public ColumnInfo getDescriptionColumnInfo() {
		return descriptionColumnInfo;
	}

	public void setDescriptionColumnInfo(ColumnInfo descriptionColumnInfo) {
		this.descriptionColumnInfo = descriptionColumnInfo;
	}

	public ColumnInfo getTimeColumnInfo() {
		return timeColumnInfo;
	}

	public void setTimeColumnInfo(ColumnInfo timeColumnInfo) {
		this.timeColumnInfo = timeColumnInfo;
	}

	public ColumnInfo getLattitudeColumnInfo() {
		return lattitudeColumnInfo;
	}

	public ColumnInfo getLongitudeColumnInfo() {
		return longitudeColumnInfo;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Latitude is compared only with latitude and longitude only with longitude. Swapping the
		// two columns gives a different hash and an unequal query unless both columns are equal.
		result = prime * result + ((lattitudeColumnInfo == null) ? 0 : lattitudeColumnInfo.hashCode());
		result = prime * result + ((longitudeColumnInfo == null) ? 0 : longitudeColumnInfo.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof LocationClusterQuery))
			return false;
		LocationClusterQuery other = (LocationClusterQuery) obj;
		if (lattitudeColumnInfo == null) {
			if (other.lattitudeColumnInfo != null)
				return false;
		} else if (!lattitudeColumnInfo.equals(other.lattitudeColumnInfo))
			return false;
		if (longitudeColumnInfo == null) {
			if (other.longitudeColumnInfo != null)
				return false;
		} else if (!longitudeColumnInfo.equals(other.longitudeColumnInfo))
			return false;
		return true;
	}
}

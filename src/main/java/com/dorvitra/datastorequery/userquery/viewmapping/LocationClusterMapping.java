/*
 * Describes how source columns feed a location-cluster view: latitude, longitude, description and
 * time-line column names, a set of marker measure names, and a group name. getMappedFieldIds
 * gathers the referenced columns into one set, and validateMapping requires only latitude and
 * longitude. equals and hashCode cover all six fields. The setter stores the marker measure set by
 * reference, so later changes the caller makes to that set show up here.
 */
package com.dorvitra.datastorequery.userquery.viewmapping;

import com.dorvitra.datastorequery.userquery.common.QueryUtility;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class LocationClusterMapping {
	private String latitudeColumn = null;
	private String longitudeColumn = null;
	private String descriptionColumn = null;
	private String timeLineColumn = null;
	private Set<String> markerMeasures = null;
	private String groupName = null;
	public String getLatitudeColumn() {
		return latitudeColumn;
	}
	public void setLatitudeColumn(String latitudeColumn) {
		this.latitudeColumn = latitudeColumn;
	}
	public String getLongitudeColumn() {
		return longitudeColumn;
	}
	public void setLongitudeColumn(String longitudeColumn) {
		this.longitudeColumn = longitudeColumn;
	}
	public String getDescriptionColumn() {
		return descriptionColumn;
	}
	public void setDescriptionColumn(String descriptionColumn) {
		this.descriptionColumn = descriptionColumn;
	}
	public String getTimeLineColumn() {
		return timeLineColumn;
	}
	public void setTimeLineColumn(String timeLineColumn) {
		this.timeLineColumn = timeLineColumn;
	}
	
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public Set<String> getMarkerMeasures() {
		return markerMeasures;
	}
	public void setMarkerMeasures(Set<String> markerMeasures) {
		this.markerMeasures = markerMeasures;
	}
	
	/**
	 * Builds a fresh set on each call from the four column names and the marker measures, using
	 * QueryUtility helpers, and leaves groupName out. Because the result is a HashSet, a name used
	 * in two roles, such as one column serving as both description and time line, appears only
	 * once.
	 */
	public Set<String> getMappedFieldIds() {
		Set<String> mappedIds = new HashSet<String>();
		QueryUtility.addIfNotNull(mappedIds,latitudeColumn);
		QueryUtility.addIfNotNull(mappedIds,longitudeColumn);
		QueryUtility.addIfNotNull(mappedIds,descriptionColumn);
		QueryUtility.addIfNotNull(mappedIds,timeLineColumn);
		QueryUtility.addAllIfNotNull(mappedIds,markerMeasures);
		return mappedIds;
	}
	/**
	 * Both checks always run and either one can clear the flag. For example, latitude "lat" with
	 * longitude "" gives false. Description, time line, measures and group name are optional for
	 * validity.
	 */
	public boolean validateMapping() {
		boolean isValid = true;
		if(latitudeColumn == null || latitudeColumn.isEmpty()) {
			isValid = false;
		}
		if(longitudeColumn == null || longitudeColumn.isEmpty()) {
			isValid = false;
		}
		
		return isValid;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((descriptionColumn == null) ? 0 : descriptionColumn.hashCode());
		result = prime * result + ((groupName == null) ? 0 : groupName.hashCode());
		result = prime * result + ((latitudeColumn == null) ? 0 : latitudeColumn.hashCode());
		result = prime * result + ((longitudeColumn == null) ? 0 : longitudeColumn.hashCode());
		// Set.hashCode sums the hashes of its elements, so the order of measures inside the set
		// does not change the result, which matches Set.equals below.
		result = prime * result + ((markerMeasures == null) ? 0 : markerMeasures.hashCode());
		result = prime * result + ((timeLineColumn == null) ? 0 : timeLineColumn.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof LocationClusterMapping))
			return false;
		LocationClusterMapping other = (LocationClusterMapping) obj;
		if (descriptionColumn == null) {
			if (other.descriptionColumn != null)
				return false;
		} else if (!descriptionColumn.equals(other.descriptionColumn))
			return false;
		if (groupName == null) {
			if (other.groupName != null)
				return false;
		} else if (!groupName.equals(other.groupName))
			return false;
		if (latitudeColumn == null) {
			if (other.latitudeColumn != null)
				return false;
		} else if (!latitudeColumn.equals(other.latitudeColumn))
			return false;
		return equalsCheck(other);
	}
	private boolean equalsCheck(LocationClusterMapping other) {
		if (longitudeColumn == null) {
			if (other.longitudeColumn != null)
				return false;
		} else if (!longitudeColumn.equals(other.longitudeColumn))
			return false;
		// Set.equals compares contents, so two sets holding the same names match even if they are
		// different Set implementations.
		if (markerMeasures == null) {
			if (other.markerMeasures != null)
				return false;
		} else if (!markerMeasures.equals(other.markerMeasures))
			return false;
		if (timeLineColumn == null) {
			if (other.timeLineColumn != null)
				return false;
		} else if (!timeLineColumn.equals(other.timeLineColumn))
			return false;
		return true;
	}
	@Override
	public String toString() {
		// Caps the printed marker measures at five entries to keep the output short.
		final int maxLen = 5;
		StringBuilder builder = new StringBuilder();
		builder.append("LocationClusterMapping [latitudeColumn=");
		builder.append(latitudeColumn);
		builder.append(", longitudeColumn=");
		builder.append(longitudeColumn);
		builder.append(", descriptionColumn=");
		builder.append(descriptionColumn);
		builder.append(", timeLineColumn=");
		builder.append(timeLineColumn);
		builder.append(", markerMeasures=");
		// A null set prints as null rather than [].
		builder.append(markerMeasures != null ? toString(markerMeasures, maxLen) : null);
		builder.append(", groupName=");
		builder.append(groupName);
		builder.append("]");
		return builder.toString();
	}
	/**
	 * Prints at most maxLen elements in the collection's iteration order and gives no sign that
	 * others were left out. For example, seven measures print only the first five, and an empty
	 * set prints []. For a HashSet, which five appear depends on its iteration order.
	 */
	private String toString(Collection<?> collection, int maxLen) {
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		int i = 0;
		for (Iterator<?> iterator = collection.iterator(); iterator.hasNext() && i < maxLen; i++) {
			if (i > 0)
				builder.append(", ");
			builder.append(iterator.next());
		}
		builder.append("]");
		return builder.toString();
	}
	
	
}

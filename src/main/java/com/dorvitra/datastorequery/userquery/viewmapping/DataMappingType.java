/*
 * Bundles up to five optional view mappings, one per kind (categorical, network graph, tabular,
 * raw data, location cluster). Each sits in its own field that starts null and is set on its own
 * through plain accessors. Value equality runs over all five fields: equals checks three of them
 * and hands the last two to equalsCheck, and hashCode mixes the same five so equal objects hash
 * alike. Nothing limits how many mappings are set, so any combination, including none, is an
 * accepted state.
 */
package com.dorvitra.datastorequery.userquery.viewmapping;

public class DataMappingType {
	/**
	 * Every field defaults to null, which means that kind of mapping is absent, so any getter may
	 * return null.
	 */
	private CategoricalMapping categoricalMapping = null;
	private NetworkGraphMapping networkGraphMapping = null;
	private TabularMapping tabularMapping = null;
	private RawDataMapping rawDataMapping = null;
	private LocationClusterMapping locationClusterMapping = null;
	
	

	public CategoricalMapping getCategoricalMapping() {
		return categoricalMapping;
	}
	public void setCategoricalMapping(CategoricalMapping categoricalMapping) {
		this.categoricalMapping = categoricalMapping;
	}

	public NetworkGraphMapping getNetworkGraphMapping() {
		return networkGraphMapping;
	}
	public void setNetworkGraphMapping(NetworkGraphMapping networkGraphMapping) {
		this.networkGraphMapping = networkGraphMapping;
	}
	
	public TabularMapping getTabularMapping() {
		return tabularMapping;
	}
	public void setTabularMapping(TabularMapping tabularMapping) {
		this.tabularMapping = tabularMapping;
	}
	
	

	public RawDataMapping getRawDataMapping() {
		return rawDataMapping;
	}
	public void setRawDataMapping(RawDataMapping rawDataMapping) {
		this.rawDataMapping = rawDataMapping;
	}
	public LocationClusterMapping getLocationClusterMapping() {
		return locationClusterMapping;
	}
	public void setLocationClusterMapping(LocationClusterMapping locationClusterMapping) {
		this.locationClusterMapping = locationClusterMapping;
	}
	/**
	 * Mixes five fields in a fixed order with 31 as the multiplier, and a null field adds 0. With
	 * all five null the result is 31^5 = 28629151. It covers the same fields as equals, which keeps
	 * the two consistent.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((categoricalMapping == null) ? 0 : categoricalMapping.hashCode());
		result = prime * result + ((locationClusterMapping == null) ? 0 : locationClusterMapping.hashCode());
		result = prime * result + ((networkGraphMapping == null) ? 0 : networkGraphMapping.hashCode());
		result = prime * result + ((tabularMapping == null) ? 0 : tabularMapping.hashCode());
		result = prime * result + ((rawDataMapping == null) ? 0 : rawDataMapping.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof DataMappingType))
			return false;
		DataMappingType other = (DataMappingType) obj;
		// Null-safe comparison: both null counts as a match, one null as a mismatch, and otherwise
		// the field's own equals decides. The same pattern repeats for every field below.
		if (categoricalMapping == null) {
			if (other.categoricalMapping != null)
				return false;
		} else if (!categoricalMapping.equals(other.categoricalMapping))
			return false;
		if (locationClusterMapping == null) {
			if (other.locationClusterMapping != null)
				return false;
		} else if (!locationClusterMapping.equals(other.locationClusterMapping))
			return false;
		if (rawDataMapping == null) {
			if (other.rawDataMapping != null)
				return false;
		} else if (!rawDataMapping.equals(other.rawDataMapping))
			return false;
		// Reached only when the first three fields match, so the result now rests on the network
		// graph and tabular fields.
		return equalsCheck(other);
	}
	/**
	 * Compares only networkGraphMapping and tabularMapping, so on its own a true result does not
	 * mean the two objects are equal. It reads the fields of other directly, so other must not be
	 * null.
	 */
	public boolean equalsCheck(DataMappingType other) {
		if (networkGraphMapping == null) {
			if (other.networkGraphMapping != null)
				return false;
		} else if (!networkGraphMapping.equals(other.networkGraphMapping))
			return false;
		if (tabularMapping == null) {
			if (other.tabularMapping != null)
				return false;
		} else if (!tabularMapping.equals(other.tabularMapping))
			return false;
		return true;
	}
	@Override
	public String toString() {
		// Output lists the same five fields that equals and hashCode use.
		StringBuilder builder = new StringBuilder();
		// StringBuilder.append(Object) writes the text null for an absent field, so an empty
		// instance prints every field as =null.
		builder.append("DataMappingType [categoricalMapping=");
		builder.append(categoricalMapping);
		builder.append(", networkGraphMapping=");
		builder.append(networkGraphMapping);
		builder.append(", tabularMapping=");
		builder.append(tabularMapping);
		builder.append(", rawDataMapping=");
		builder.append(rawDataMapping);
		builder.append(", locationClusterMapping=");
		builder.append(locationClusterMapping);
		builder.append("]");
		return builder.toString();
	}
	
	

}

/*
 * Holds up to four optional view mappings (categorical, network graph, tabular, location cluster)
 * as nullable fields with plain accessors, and defines value equality over all four. equals
 * compares the categorical field and passes the other three to the private equalsCheck. hashCode
 * mixes the same four fields with multiplier 31, so equal instances hash alike, and with all four
 * null the hash is 31^4 = 923521. There is no raw data field here, and toString is not overridden,
 * so printing falls back to Object's class-name-and-hash form.
 */
package com.dorvitra.datastorequery.userquery.viewmapping;

public class DataViewMapping {
	private CategoricalMapping categoricalMapping = null;
	private NetworkGraphMapping networkGraphMapping = null;
	private TabularMapping tabularMapping = null;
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
	
	public LocationClusterMapping getLocationClusterMapping() {
		return locationClusterMapping;
	}
	public void setLocationClusterMapping(LocationClusterMapping locationClusterMapping) {
		this.locationClusterMapping = locationClusterMapping;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((categoricalMapping == null) ? 0 : categoricalMapping.hashCode());
		result = prime * result + ((locationClusterMapping == null) ? 0 : locationClusterMapping.hashCode());
		result = prime * result + ((networkGraphMapping == null) ? 0 : networkGraphMapping.hashCode());
		result = prime * result + ((tabularMapping == null) ? 0 : tabularMapping.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// instanceof also accepts subclasses of DataViewMapping, and it is false for null.
		if (!(obj instanceof DataViewMapping))
			return false;
		DataViewMapping other = (DataViewMapping) obj;
		if (categoricalMapping == null) {
			if (other.categoricalMapping != null)
				return false;
		} else if (!categoricalMapping.equals(other.categoricalMapping))
			return false;
		
		return equalsCheck(other);
	}
	/**
	 * Checks the location cluster, network graph and tabular fields with the same null-safe
	 * pattern. equals calls it only after the categorical fields match, so other is already known
	 * to be non-null.
	 */
	private boolean equalsCheck(DataViewMapping other) {
		if (locationClusterMapping == null) {
			if (other.locationClusterMapping != null)
				return false;
		} else if (!locationClusterMapping.equals(other.locationClusterMapping))
			return false;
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

}

/*
 * Pairs a cluster type with a set of location cluster queries. Both start null and are filled
 * through setters, and equality and hashing use both.
 */
package com.dorvitra.datastorequery.queries.transformation;

import com.dorvitra.datastorequery.common.Constants.ClusterType;

import java.util.Set;

public class ClusterTransform {

	private ClusterType clusterType = null;
	
	/**
	 * Set membership follows LocationClusterQuery equality, which looks only at the latitude and
	 * longitude columns. Two queries on the same coordinates but with different measures therefore
	 * count as one element.
	 */
	private Set<LocationClusterQuery> locationClusterQuery = null;

	public ClusterType getClusterType() {
		return clusterType;
	}

	public void setClusterType(ClusterType clusterType) {
		this.clusterType = clusterType;
	}

	public Set<LocationClusterQuery> getLocationClusterQuery() {
		return locationClusterQuery;
	}

	public void setLocationClusterQuery(Set<LocationClusterQuery> locationClusterQuery) {
		this.locationClusterQuery = locationClusterQuery;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((clusterType == null) ? 0 : clusterType.hashCode());
		result = prime * result + ((locationClusterQuery == null) ? 0 : locationClusterQuery.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof ClusterTransform))
			return false;
		ClusterTransform other = (ClusterTransform) obj;
		if (clusterType != other.clusterType)
			return false;
		if (locationClusterQuery == null) {
			if (other.locationClusterQuery != null)
				return false;
		} else if (!locationClusterQuery.equals(other.locationClusterQuery))
			return false;
		return true;
	}

	
}

/*
 * Carries one transformation request: a TransformationType plus slots for an aggregation, a list
 * of network graph transforms, a cluster transform and a plain column transform. Any slot may stay
 * null, and callers fill the ones they need after construction. Equality and hashing cover all
 * five fields, so two requests match only when every slot matches. Column lookup is answered by
 * the aggregation transform alone.
 */
package com.dorvitra.datastorequery.queries;

import com.dorvitra.datastorequery.common.Constants.TransformationType;
import com.dorvitra.datastorequery.queries.transformation.AggregationTransform;
import com.dorvitra.datastorequery.queries.transformation.ClusterTransform;
import com.dorvitra.datastorequery.queries.transformation.NetworkGraphTransform;
import com.dorvitra.datastorequery.queries.transformation.Transform;

import java.util.List;

public class TransformationQueryObject {

	private TransformationType transformationType = null;
	
	private AggregationTransform aggregationTransform = null;
	
	private List<NetworkGraphTransform> networkGraphTransform = null;
	
	private ClusterTransform clusterTransform = null;
	
	private Transform transform = null;
	
	/**
	 * Sets only the type, and every transform slot starts null.
	 */
	public TransformationQueryObject(TransformationType transformationType) {
		super();
		this.transformationType = transformationType;
	}
	
	/**
	 * Package-private, so only code in this package can create a request with no type.
	 */
	TransformationQueryObject() {
		
	}

	public TransformationType getTransformationType() {
		return transformationType;
	}

	public void setTransformationType(TransformationType transformationType) {
		this.transformationType = transformationType;
	}

	public AggregationTransform getAggregationTransform() {
		return aggregationTransform;
	}

	public void setAggregationTransform(AggregationTransform aggregationTransform) {
		this.aggregationTransform = aggregationTransform;
	}

	/**
	 * Returns the stored list itself, so changes made to it show up in this object.
	 */
	public List<NetworkGraphTransform> getNetworkGraphTransform() {
		return networkGraphTransform;
	}

	public void setNetworkGraphTransform(List<NetworkGraphTransform> networkGraphTransformList) {
		this.networkGraphTransform = networkGraphTransformList;
	}

	public ClusterTransform getClusterTransform() {
		return clusterTransform;
	}

	public void setClusterTransform(ClusterTransform clusterTransform) {
		this.clusterTransform = clusterTransform;
	}

	public Transform getTransform() {
		return transform;
	}

	public void setTransform(Transform transform) {
		this.transform = transform;
	}
	
	
	/**
	 * Reads only aggregationTransform, so that slot must be set before this call whatever the
	 * type. A request holding just a cluster, graph or column transform gets a
	 * NullPointerException here.
	 */
	public boolean isColumnExistInTransformation(String columnId) {
		return aggregationTransform.isColumnExistInTransformation(columnId);
	}
	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((aggregationTransform == null) ? 0 : aggregationTransform.hashCode());
		result = prime * result + ((transform == null) ? 0 : transform.hashCode());
		result = prime * result + ((clusterTransform == null) ? 0 : clusterTransform.hashCode());
		result = prime * result + ((networkGraphTransform == null) ? 0 : networkGraphTransform.hashCode());
		result = prime * result + ((transformationType == null) ? 0 : transformationType.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof TransformationQueryObject))
			return false;
		TransformationQueryObject other = (TransformationQueryObject) obj;
		if (aggregationTransform == null) {
			if (other.aggregationTransform != null)
				return false;
		} else if (!aggregationTransform.equals(other.aggregationTransform))
			return false;
		if (transform == null) {
			if (other.transform != null)
				return false;
		} else if (!transform.equals(other.transform))
			return false;
		if (clusterTransform == null) {
			if (other.clusterTransform != null)
				return false;
		} else if (!clusterTransform.equals(other.clusterTransform))
			return false;
		// List equality compares elements in order. NetworkGraphTransform does not override
		// equals, so two requests holding separately built but identical graph transforms are
		// unequal.
		if (networkGraphTransform == null) {
			if (other.networkGraphTransform != null)
				return false;
		} else if (!networkGraphTransform.equals(other.networkGraphTransform))
			return false;
		if (transformationType != other.transformationType)
			return false;
		return true;
	}

		
	
}

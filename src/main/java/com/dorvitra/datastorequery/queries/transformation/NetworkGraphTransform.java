/*
 * Holds a source node, a target node and the relationship between them for one network graph
 * transform, all fixed at construction with no setters. It has no equals or hashCode of its own,
 * so instances compare by identity.
 */
package com.dorvitra.datastorequery.queries.transformation;

public class NetworkGraphTransform {

	private NodeQuery sourceNodeQuery = null;
	
	private NodeQuery targetNodeQuery = null;
	
	private RelationshipQuery relationshipQuery = null;

	public NetworkGraphTransform(NodeQuery sourceNodeQuery, NodeQuery targetNodeQuery,
			RelationshipQuery relationshipQuery) {
		super();
		this.sourceNodeQuery = sourceNodeQuery;
		this.targetNodeQuery = targetNodeQuery;
		this.relationshipQuery = relationshipQuery;
	}

	public NodeQuery getSourceNodeQuery() {
		return sourceNodeQuery;
	}

	public NodeQuery getTargetNodeQuery() {
		return targetNodeQuery;
	}

	public RelationshipQuery getRelationshipQuery() {
		return relationshipQuery;
	}

}

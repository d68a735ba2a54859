/*
 * Describes how columns map onto a network graph view: source and target node columns with their
 * property strings, a relationship direction and properties, and three lists of measure names for
 * source, target and relationship. Besides accessors it defines value equality over all nine
 * fields, split across equals, equalsCheck1 and equalsCheck2, along with a matching hashCode and a
 * toString that trims each measure list. The setters store the lists by reference, so later
 * changes the caller makes to them are visible here.
 */
package com.dorvitra.datastorequery.userquery.viewmapping;

import com.dorvitra.datastorequery.common.Constants;

import java.util.List;

public class NetworkGraphMapping {
	private String sourceNode = null;	
	private String sourceNodeProperties = null;
	private String targetNode = null;	
	private String targetNodeProperties = null;
	private Constants.RelationshipDirection direction = null;
	private String relationshipProperties = null;
	private List<String> sourceMeasures = null;
	private List<String> targerMeasures = null;
	private List<String> relationshipMeasures = null;
	public String getSourceNode() {
		return sourceNode;
	}
	public void setSourceNode(String sourceNode) {
		this.sourceNode = sourceNode;
	}
	public String getSourceNodeProperties() {
		return sourceNodeProperties;
	}
	public void setSourceNodeProperties(String sourceNodeProperties) {
		this.sourceNodeProperties = sourceNodeProperties;
	}
	public String getTargetNode() {
		return targetNode;
	}
	public void setTargetNode(String targetNode) {
		this.targetNode = targetNode;
	}
	public String getTargetNodeProperties() {
		return targetNodeProperties;
	}
	public void setTargetNodeProperties(String targetNodeProperties) {
		this.targetNodeProperties = targetNodeProperties;
	}
	public Constants.RelationshipDirection getDirection() {
		return direction;
	}
	public void setDirection(Constants.RelationshipDirection direction) {
		this.direction = direction;
	}
	public String getRelationshipProperties() {
		return relationshipProperties;
	}
	public void setRelationshipProperties(String relationshipProperties) {
		this.relationshipProperties = relationshipProperties;
	}
	
	public List<String> getSourceMeasures() {
		return sourceMeasures;
	}
	public void setSourceMeasures(List<String> sourceMeasures) {
		this.sourceMeasures = sourceMeasures;
	}
	public List<String> getTargerMeasures() {
		return targerMeasures;
	}
	public void setTargerMeasures(List<String> targerMeasures) {
		this.targerMeasures = targerMeasures;
	}
	public List<String> getRelationshipMeasures() {
		return relationshipMeasures;
	}
	public void setRelationshipMeasures(List<String> relationshipMeasures) {
		this.relationshipMeasures = relationshipMeasures;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Covers the same nine fields as equals. List.hashCode depends on element order, so
		// reordering measures changes the hash just as it changes equality.
		result = prime * result + ((direction == null) ? 0 : direction.hashCode());
		result = prime * result + ((relationshipMeasures == null) ? 0 : relationshipMeasures.hashCode());
		result = prime * result + ((relationshipProperties == null) ? 0 : relationshipProperties.hashCode());
		result = prime * result + ((sourceMeasures == null) ? 0 : sourceMeasures.hashCode());
		result = prime * result + ((sourceNode == null) ? 0 : sourceNode.hashCode());
		result = prime * result + ((sourceNodeProperties == null) ? 0 : sourceNodeProperties.hashCode());
		result = prime * result + ((targerMeasures == null) ? 0 : targerMeasures.hashCode());
		result = prime * result + ((targetNode == null) ? 0 : targetNode.hashCode());
		result = prime * result + ((targetNodeProperties == null) ? 0 : targetNodeProperties.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof NetworkGraphMapping))
			return false;
		NetworkGraphMapping other = (NetworkGraphMapping) obj;
		// direction is compared by reference with != rather than equals, so two directions match
		// only when they are the same instance or both are null.
		if (direction != other.direction)
			return false;
		// Null-safe pattern used for every remaining field: both null matches, one null fails, and
		// otherwise equals decides. List.equals is order-sensitive, so [a, b] and [b, a] differ.
		if (relationshipMeasures == null) {
			if (other.relationshipMeasures != null)
				return false;
		} else if (!relationshipMeasures.equals(other.relationshipMeasures))
			return false;
		if (relationshipProperties == null) {
			if (other.relationshipProperties != null)
				return false;
		} else if (!relationshipProperties.equals(other.relationshipProperties))
			return false;
		// Reached only after direction and both relationship fields match. equalsCheck1 then
		// checks the source fields and passes on to equalsCheck2 for the target fields.
		return equalsCheck1(other);
	}
	private boolean equalsCheck1(NetworkGraphMapping other) {
		if (sourceMeasures == null) {
			if (other.sourceMeasures != null)
				return false;
		} else if (!sourceMeasures.equals(other.sourceMeasures))
			return false;
		if (sourceNode == null) {
			if (other.sourceNode != null)
				return false;
		} else if (!sourceNode.equals(other.sourceNode))
			return false;
		if (sourceNodeProperties == null) {
			if (other.sourceNodeProperties != null)
				return false;
		} else if (!sourceNodeProperties.equals(other.sourceNodeProperties))
			return false;
		return equalsCheck2(other);
	}
	private boolean equalsCheck2(NetworkGraphMapping other) {
		if (targerMeasures == null) {
			if (other.targerMeasures != null)
				return false;
		} else if (!targerMeasures.equals(other.targerMeasures))
			return false;
		if (targetNode == null) {
			if (other.targetNode != null)
				return false;
		} else if (!targetNode.equals(other.targetNode))
			return false;
		if (targetNodeProperties == null) {
			if (other.targetNodeProperties != null)
				return false;
		} else {
			// This is the last check, so its result is the final answer, and returning it directly
			// gives the same outcome as the pattern used for the earlier fields.
			return targetNodeProperties.equals(other.targetNodeProperties);
		}
		return true;
	}
	@Override
	public String toString() {
		// Only the three measure lists are trimmed to this many entries; node and property strings
		// print in full.
		final int maxLen = 5;
		StringBuilder builder = new StringBuilder();
		builder.append("NetworkGraphMapping [sourceNode=");
		builder.append(sourceNode);
		builder.append(", sourceNodeProperties=");
		builder.append(sourceNodeProperties);
		builder.append(", targetNode=");
		builder.append(targetNode);
		builder.append(", targetNodeProperties=");
		builder.append(targetNodeProperties);
		builder.append(", direction=");
		// direction prints through its own toString, or as null when unset.
		builder.append(direction);
		builder.append(", relationshipProperties=");
		builder.append(relationshipProperties);
		builder.append(", sourceMeasures=");
		// subList(0, min(size, 5)) keeps the first five entries: a list of eight prints five, a
		// list of three prints all three, and an empty list prints []. Nothing in the output shows
		// that entries were dropped.
		builder.append(sourceMeasures != null ? sourceMeasures.subList(0, Math.min(sourceMeasures.size(), maxLen)) : null);
		builder.append(", targerMeasures=");
		builder.append(targerMeasures != null ? targerMeasures.subList(0, Math.min(targerMeasures.size(), maxLen)) : null);
		builder.append(", relationshipMeasures=");
		builder.append(relationshipMeasures != null ? relationshipMeasures.subList(0, Math.min(relationshipMeasures.size(), maxLen)) : null);
		builder.append("]");
		return builder.toString();
	}
	

}

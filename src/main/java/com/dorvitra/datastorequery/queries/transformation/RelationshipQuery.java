/*
 * Describes the edge between two graph nodes. Its direction is fixed at construction, while a size
 * measure and a list of property columns are optional and set later.
 */
package com.dorvitra.datastorequery.queries.transformation;

import com.dorvitra.datastorequery.common.Constants.RelationshipDirection;
import com.dorvitra.datastorequery.queries.ColumnInfo;

import java.util.List;

public class RelationshipQuery {

	private Measure sizeMeasure = null;

	/**
	 * Stored and returned as the same list instance.
	 */
	private List<ColumnInfo> properties = null;

	private RelationshipDirection direction = null;

	public RelationshipQuery(RelationshipDirection direction) {
		super();
		this.direction = direction;
	}

	public Measure getSizeMeasure() {
		return sizeMeasure;
	}

	public void setSizeMeasure(Measure sizeMeasure) {
		this.sizeMeasure = sizeMeasure;
	}

	public List<ColumnInfo> getProperties() {
		return properties;
	}

	public void setProperties(List<ColumnInfo> properties) {
		this.properties = properties;
	}

	public RelationshipDirection getDirection() {
		return direction;
	}

}

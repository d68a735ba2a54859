/*
 * Describes one graph node. Its column is fixed at construction, while a size measure and a list
 * of property columns start null and may be set later.
 */
package com.dorvitra.datastorequery.queries.transformation;

import com.dorvitra.datastorequery.queries.ColumnInfo;

import java.util.List;

public class NodeQuery {

	private ColumnInfo columnInfo = null;
	
	private Measure sizeMeasure = null;
	
	/**
	 * Stored as given, and getProperties returns that same list.
	 */
	private List<ColumnInfo> properties = null;

	public NodeQuery(ColumnInfo columnInfo) {
		super();
		this.columnInfo = columnInfo;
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

	public ColumnInfo getColumnInfo() {
		return columnInfo;
	}
	
	
}

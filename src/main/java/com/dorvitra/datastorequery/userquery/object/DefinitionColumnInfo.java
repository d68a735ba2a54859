/*
 * Carries one column of a data role as read from transformation definition JSON: the column id and
 * alias, plus an optional operation, aggregation interval and reduction algorithm.
 * generateUserInputColumnInfo is the entry point when role lists are compiled. It keeps only JSON
 * items that are column objects and round-trips each one through JSON into this class, returning
 * null for anything else. createColumnInfo then projects the id and alias into the query-side
 * ColumnInfo. copyObject, equals and hashCode all cover the same six fields.
 */
package com.dorvitra.datastorequery.userquery.object;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dorvitra.datastorequery.common.Constants.AggregationInterval;
import com.dorvitra.datastorequery.interfaces.CICloneable;
import com.dorvitra.datastorequery.queries.ColumnInfo;
import com.dorvitra.datastorequery.queries.transformation.ReductionAlgorithm;
import com.dorvitra.platformsdk.utilities.Serialize_JSON;

import java.io.IOException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One column of a data role as the transformation definition gives it. Unknown JSON properties
 * are skipped. Equality and hash cover every field.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class DefinitionColumnInfo implements CICloneable<DefinitionColumnInfo> {

	/**
	 * Used only to record compile failures, at debug level.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DefinitionColumnInfo.class);

	private String columnId = null;

	private String columnAliasId = null;

	private String columnAliasName = null;

	/**
	 * Null for a plain column. The helper tests show that a column with an operation is refused as
	 * a dimension, and a column without one is refused as a measure.
	 */
	private DefinitionOperationInfo operation = null;

	private AggregationInterval aggregationInterval = null;

	private ReductionAlgorithm reductionAlgorithm = null;

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getColumnAliasId() {
		return columnAliasId;
	}

	public void setColumnAliasId(String columnAliasId) {
		this.columnAliasId = columnAliasId;
	}

	public String getColumnAliasName() {
		return columnAliasName;
	}

	public void setColumnAliasName(String columnAliasName) {
		this.columnAliasName = columnAliasName;
	}

	public DefinitionOperationInfo getOperation() {
		return operation;
	}

	public void setOperation(DefinitionOperationInfo operation) {
		this.operation = operation;
	}

	public AggregationInterval getAggregationInterval() {
		return aggregationInterval;
	}

	public void setAggregationInterval(AggregationInterval aggregationInterval) {
		this.aggregationInterval = aggregationInterval;
	}

	public ReductionAlgorithm getReductionAlgorithm() {
		return reductionAlgorithm;
	}

	public void setReductionAlgorithm(ReductionAlgorithm reductionAlgorithm) {
		this.reductionAlgorithm = reductionAlgorithm;
	}

	/**
	 * The query column of this definition column: its id and alias.
	 */
	public ColumnInfo createColumnInfo() {
		// Only the three identity fields pass over; the operation, interval and reduction
		// algorithm stay on this object.
		return new ColumnInfo(columnId, columnAliasId, columnAliasName);
	}

	/**
	 * The operation and reduction algorithm are shared with the copy; neither is changed after it
	 * is read.
	 */
	@Override
	public DefinitionColumnInfo copyObject() {
		DefinitionColumnInfo copy = new DefinitionColumnInfo();
		copy.columnId = columnId;
		copy.columnAliasId = columnAliasId;
		copy.columnAliasName = columnAliasName;
		copy.operation = operation;
		copy.aggregationInterval = aggregationInterval;
		copy.reductionAlgorithm = reductionAlgorithm;
		return copy;
	}

	/**
	 * Compiles one item of a data role list. Only a JSON object (read as a Map) with a non-empty
	 * columnId is a column; anything else, such as a group element of roles, gives null.
	 */
	public static DefinitionColumnInfo generateUserInputColumnInfo(Object item) {
		DefinitionColumnInfo columnInfo = null;
		// Role list items arrive as untyped JSON values, so each item is checked to be a Map
		// before its columnId is read; a bare String item such as "a" gives null.
		if (item instanceof Map) {
			Object columnId = ((Map<?, ?>) item).get("columnId");
			// A columnId that is a number or another non-string value fails the instanceof check,
			// so that item also gives null.
			if (columnId instanceof String && !((String) columnId).isEmpty()) {
				try {
					// The map is written back to JSON text and read as this class, so keys this
					// class lacks are dropped by the ignoreUnknown setting, and a nested operation
					// map becomes a DefinitionOperationInfo.
					columnInfo = (DefinitionColumnInfo) Serialize_JSON.getObject(Serialize_JSON.getJSONString(item),
							DefinitionColumnInfo.class);
				} catch (IOException e) {
					// A failed conversion is logged and leaves the result null, so the caller gets
					// the same null as for an item that is not a column.
					LOGGER.debug("Can Not Compile User Input Column : '{}'", item, e);
				}
			}
		}
		return columnInfo;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The six fields are mixed in alphabetical order, and each null contributes 0.
		result = prime * result + ((aggregationInterval == null) ? 0 : aggregationInterval.hashCode());
		result = prime * result + ((columnAliasId == null) ? 0 : columnAliasId.hashCode());
		result = prime * result + ((columnAliasName == null) ? 0 : columnAliasName.hashCode());
		result = prime * result + ((columnId == null) ? 0 : columnId.hashCode());
		result = prime * result + ((operation == null) ? 0 : operation.hashCode());
		result = prime * result + ((reductionAlgorithm == null) ? 0 : reductionAlgorithm.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof DefinitionColumnInfo))
			return false;
		DefinitionColumnInfo other = (DefinitionColumnInfo) obj;
		// aggregationInterval is an enum, so an identity comparison is enough and also covers null
		// on either side.
		if (aggregationInterval != other.aggregationInterval)
			return false;
		if (columnAliasId == null) {
			if (other.columnAliasId != null)
				return false;
		} else if (!columnAliasId.equals(other.columnAliasId))
			return false;
		if (columnAliasName == null) {
			if (other.columnAliasName != null)
				return false;
		} else if (!columnAliasName.equals(other.columnAliasName))
			return false;
		if (columnId == null) {
			if (other.columnId != null)
				return false;
		} else if (!columnId.equals(other.columnId))
			return false;
		if (operation == null) {
			if (other.operation != null)
				return false;
		} else if (!operation.equals(other.operation))
			return false;
		if (reductionAlgorithm == null) {
			if (other.reductionAlgorithm != null)
				return false;
		} else if (!reductionAlgorithm.equals(other.reductionAlgorithm))
			return false;
		return true;
	}
}

/*
 * Value object for one dataset column in a query: the id that names the column, plus the alias id
 * and alias name the query gives it. Instances are built either with all three values or empty,
 * and are read only through getters, so copyObject simply builds a new instance from the same
 * strings. Two instances are equal when all three fields match, with nulls counted as matching
 * only nulls.
 */
package com.dorvitra.datastorequery.queries;

import com.dorvitra.datastorequery.interfaces.CICloneable;

/**
 * One dataset column: its id, and the alias id and name it carries in a query. Equality and hash
 * cover all three fields.
 */
public class ColumnInfo implements CICloneable<ColumnInfo> {

	/**
	 * May be null, and AggregationTransform treats a null id as matching no column.
	 */
	private String columnId = null;

	private String columnAliasId = null;

	private String columnAliasName = null;

	public ColumnInfo(String columnId, String columnAliasId, String columnAliasName) {
		super();
		this.columnId = columnId;
		this.columnAliasId = columnAliasId;
		this.columnAliasName = columnAliasName;
	}

	public ColumnInfo() {

	}

	public String getColumnId() {
		return columnId;
	}

	public String getColumnAliasId() {
		return columnAliasId;
	}

	public String getColumnAliasName() {
		return columnAliasName;
	}

	@Override
	public ColumnInfo copyObject() {
		return new ColumnInfo(columnId, columnAliasId, columnAliasName);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Mixes alias id, then alias name, then column id, with each null contributing 0, which
		// agrees with equals treating two nulls as equal.
		result = prime * result + ((columnAliasId == null) ? 0 : columnAliasId.hashCode());
		result = prime * result + ((columnAliasName == null) ? 0 : columnAliasName.hashCode());
		result = prime * result + ((columnId == null) ? 0 : columnId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof ColumnInfo))
			return false;
		ColumnInfo other = (ColumnInfo) obj;
		// A null field equals only null, so ("a", "a", null) and ("a", null, null) are different
		// columns.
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
		return true;
	}
}

/*
 * Describes one sort key: a column, a direction, and where rows lacking the field are placed.
 * copyObject gives the copy its own ColumnInfo through ColumnInfo.copyObject, while the enum
 * values are shared.
 */
package com.dorvitra.datastorequery.queries;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dorvitra.datastorequery.common.Constants.MissingFieldSortDirection;
import com.dorvitra.datastorequery.common.Constants.SortDirection;
import com.dorvitra.datastorequery.interfaces.CICloneable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class SortQueryObject implements CICloneable<SortQueryObject>{

	private ColumnInfo columnInfo = null;

	private SortDirection direction = null;

	/**
	 * Defaults to LAST; copyObject carries it over.
	 */
	private MissingFieldSortDirection missingFieldDirection = MissingFieldSortDirection.LAST;

	public SortQueryObject(ColumnInfo columnInfo, SortDirection direction) {
		super();
		this.columnInfo = columnInfo;
		this.direction = direction;
	}
	
	/**
	 * Leaves column and direction null, and the class has no setter for the column.
	 */
	public SortQueryObject() {
		
	}

	public SortDirection getDirection() {
		return direction;
	}

	public void setDirection(SortDirection direction) {
		this.direction = direction;
	}

	public ColumnInfo getColumnInfo() {
		return columnInfo;
	}

	public MissingFieldSortDirection getMissingFieldDirection() {
		return missingFieldDirection;
	}

	public void setMissingFieldDirection(MissingFieldSortDirection missingFieldDirection) {
		this.missingFieldDirection = missingFieldDirection;
	}

	/**
	 * Neither hashCode nor equals reads missingFieldDirection, so two keys that differ only there
	 * are equal and hash the same.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((columnInfo == null) ? 0 : columnInfo.hashCode());
		result = prime * result + ((direction == null) ? 0 : direction.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof SortQueryObject))
			return false;
		SortQueryObject other = (SortQueryObject) obj;
		if (columnInfo == null) {
			if (other.columnInfo != null)
				return false;
		} else if (!columnInfo.equals(other.columnInfo))
			return false;
		if (direction != other.direction)
			return false;
		return true;
	}

	@Override
	public SortQueryObject copyObject() {
		// Calls copyObject on columnInfo, so the column must be non-null here.
		SortQueryObject copy = new SortQueryObject(columnInfo.copyObject(),direction);
		copy.setMissingFieldDirection(missingFieldDirection);
		return copy;
	}
	
}

/*
 * Holds the operation chosen for a data role column: an id and a display name, both strings that
 * default to null. It is filled through its setters during JSON deserialization. Equality and hash
 * cover both fields, so two operations with the same id but different names compare unequal.
 */
package com.dorvitra.datastorequery.userquery.object;

/**
 * The operation of a data role column. operationId names an AggregationOperationType in any case,
 * for example "sum".
 */
public class DefinitionOperationInfo {

	private String operationId = null;

	private String operationName = null;

	public String getOperationId() {
		return operationId;
	}

	public void setOperationId(String operationId) {
		this.operationId = operationId;
	}

	public String getOperationName() {
		return operationName;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((operationId == null) ? 0 : operationId.hashCode());
		result = prime * result + ((operationName == null) ? 0 : operationName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof DefinitionOperationInfo))
			return false;
		DefinitionOperationInfo other = (DefinitionOperationInfo) obj;
		// A null operationId equals only another null id.
		if (operationId == null) {
			if (other.operationId != null)
				return false;
		} else if (!operationId.equals(other.operationId))
			return false;
		if (operationName == null) {
			if (other.operationName != null)
				return false;
		} else if (!operationName.equals(other.operationName))
			return false;
		return true;
	}
}

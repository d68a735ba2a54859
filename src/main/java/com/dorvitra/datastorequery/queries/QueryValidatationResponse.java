package com.dorvitra.datastorequery.queries;

/**
 * Result of DataStoreQuery.validateQuery: whether the query is valid and, if not, why.
 */
public class QueryValidatationResponse {

	private boolean valid = false;

	private String invalidReason = null;

	public QueryValidatationResponse(boolean valid) {
		super();
		this.valid = valid;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public String getInvalidReason() {
		return invalidReason;
	}

	public void setInvalidReason(String invalidReason) {
		this.invalidReason = invalidReason;
	}
}

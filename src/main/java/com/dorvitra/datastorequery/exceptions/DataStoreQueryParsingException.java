/*
 * Checked exception raised when a query cannot be written to or read from JSON, carrying a message
 * or the underlying cause.
 */
package com.dorvitra.datastorequery.exceptions;

public class DataStoreQueryParsingException extends Exception {
	private static final long serialVersionUID = 1L;

	public DataStoreQueryParsingException(String message) {
		super(message);
	}
	
	public DataStoreQueryParsingException  (Exception exception) {
		super(exception);
	}

}

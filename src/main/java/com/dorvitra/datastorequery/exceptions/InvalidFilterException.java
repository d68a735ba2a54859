/*
 * Checked exception for a rejected filter; the public message constants give callers shared texts,
 * and FilterQueryObject.addFilterQuery throws it with two of them.
 */
package com.dorvitra.datastorequery.exceptions;

public class InvalidFilterException extends Exception{
	private static final long serialVersionUID = 1L;
	public static final String FILTER_QUERY_NULL_ERROR_MESSAGE = "Filter Query Can Not be Null Or Empty";
	public static final String FILTER_QUERY_ID_NULL_ERROR_MESSAGE = "Filter Query ID Can Not be Null Or Empty";
	public static final String COLUMN_INFO_NULL_ERROR_MESSAGE = "Column Info Can Not be Null Or Empty";
	public InvalidFilterException(String message) {
		super(message);				
	}	
}

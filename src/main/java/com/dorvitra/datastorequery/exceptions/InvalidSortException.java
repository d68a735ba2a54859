/*
 * Checked exception for a rejected sort entry; DataStoreQuery.addSortQuery throws it, choosing
 * among the message constants declared here.
 */
package com.dorvitra.datastorequery.exceptions;

public class InvalidSortException extends Exception{
	private static final long serialVersionUID = 1L;
	public static final String SORT_QUERY_NULL_ERROR_MESSAGE = "Sort Query Can Not be Null Or Empty";
	public static final String COLUMN_INFO_NULL_ERROR_MESSAGE = "Column Info Can Not be Null Or Empty";
	public static final String SORT_DIRECTION_MISSING_ERROR_MESSAGE = "Sort Direction is Missing From Query";
	public InvalidSortException(String message) {
		super(message);				
	}	
}

package com.dorvitra.datastorequery.userquery.exceptions;

/**
 * Checked exception for a query that cannot be built. The builders wrap the specific mapping, data
 * role or transformation exception as its cause.
 */
public class InvalidQueryException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidQueryException(String message) {
        super(message);
    }

    public InvalidQueryException(String message, Throwable cause) {
        super(message, cause);
    }

}

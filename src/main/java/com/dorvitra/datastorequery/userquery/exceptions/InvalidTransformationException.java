/*
 * Checked exception for an invalid transformation type or an invalid generated location
 * transformation.
 */
package com.dorvitra.datastorequery.userquery.exceptions;

public class InvalidTransformationException extends Exception {

    private static final long serialVersionUID = 1L;

    public static final String INVALID_TRANSFORMATION_TYPE_ERROR_MESSAGE = "Invalid Transformation Type Detected";
    public static final String INVALID_LOCATION_TRANSFORMATION_GENERATED_ERROR_MESSAGE = "Invalid Location Transformation Generated";

    /**
     * Stores only the message; no cause is chained.
     */
    public InvalidTransformationException(String message) {
        super(message);
    }

}

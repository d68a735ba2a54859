/*
 * Checked exception raised when a data role or user column cannot become measures or dimensions;
 * QueryUtility throws it with the measure and dimension operation messages below.
 */
package com.dorvitra.datastorequery.userquery.exceptions;

public class InvalidDataRoleException extends Exception {

    private static final long serialVersionUID = 1L;

    public static final String DATA_ROLE_COMPILATION_ERROR_MESSAGE = "Can Not Compile Data Role";
    public static final String USER_INPUT_COMPILATION_ERROR_MESSAGE = "Can Not Compile User Input Column";
    public static final String MISSING_REQUIRED_FIELDS_ERROR_MESSAGE = "Missing required fields from data role";
    /**
     * Used when a measure column has no operation, or its operation id is null or empty.
     */
    public static final String MISSING_OPERATION_IN_MEASURE_ERROR_MESSAGE = "Missing operation in measure field";
    /**
     * Used when a dimension column carries any operation and errors are not suppressed.
     */
    public static final String OPERATION_IN_DIMENSION_ERROR_MESSAGE = "Operation is provided in Dimension Field";

    public InvalidDataRoleException(String message) {
        super(message);
    }

}

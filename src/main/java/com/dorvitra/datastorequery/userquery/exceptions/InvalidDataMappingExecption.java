/*
 * Checked exception that signals an unusable data mapping definition, with message constants for a
 * null definition, missing compatible mappings and null or empty required or provided properties.
 */
package com.dorvitra.datastorequery.userquery.exceptions;

public class InvalidDataMappingExecption extends Exception {

    private static final long serialVersionUID = 1L;

    public static final String DATA_MAPPING_NULL_ERROR_MESSAGE = "Required Data Mapping Definition Found to be Null";
    public static final String COMPATIBLE_MAPPINGS_NULL_ERROR_MESSAGE = "Compatible Mappings not Provided in View";
    public static final String REQUIRED_PROPERTIES_NULL_ERROR_MESSAGE = "Required Data Mapping Properties Found to be Null or Empty";
    public static final String PROVIDED_PROPERTIES_NULL_ERROR_MESSAGE = "Provided Properties Found to be Null or Empty";

    /**
     * Stores only the message text; no cause is chained.
     */
    public InvalidDataMappingExecption(String message) {
        super(message);
    }

}

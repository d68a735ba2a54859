/*
 * Collects static helpers that turn compiled data roles and user column lists into ordered sets of
 * Measure and Dimension objects, resize one column list to match another, read a file into a
 * string and hash strings with SHA-256. Measure helpers need a non-empty operation id on each
 * column, and dimension helpers reject any operation; bad columns either raise
 * InvalidDataRoleException or are logged and skipped, as the caller's flag chooses. The digest
 * used for hashing is static and is created only by the singleton constructor, so getInstance must
 * have run before convertToSHAString can return anything but null. Most helpers change or return
 * the collections they are given.
 */
package com.dorvitra.datastorequery.userquery.common;

import com.dorvitra.datastorequery.common.Constants;
import com.dorvitra.datastorequery.interfaces.CICloneable;
import com.dorvitra.datastorequery.queries.transformation.Dimension;
import com.dorvitra.datastorequery.queries.transformation.Measure;
import com.dorvitra.datastorequery.userquery.exceptions.InvalidDataRoleException;
import com.dorvitra.datastorequery.userquery.object.CompiledSingleDataRole;
import com.dorvitra.datastorequery.userquery.object.DefinitionColumnInfo;
import com.dorvitra.datastorequery.userquery.object.DefinitionOperationInfo;
import com.dorvitra.datastorequery.userquery.object.TransformationDefinition;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryUtility {

    private static final Logger LOGGER = LoggerFactory.getLogger(QueryUtility.class);

    private static QueryUtility self = null;

    /**
     * Shared by every caller of convertToSHAString; that method is static synchronized, so calls
     * on this stateful MessageDigest run one at a time.
     */
    private static MessageDigest digest = null;

    /**
     * If SHA-256 cannot be obtained, the error is only logged and digest stays null, so later
     * hashing returns null rather than failing.
     */
    private QueryUtility() {
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (Exception e) {
            LOGGER.error("Error in initializing message digest", e);
        }
    }

    /**
     * Builds the single instance lazily under the class lock, so concurrent first calls create one
     * instance and set digest once.
     */
    public static synchronized QueryUtility getInstance() {
        if (self == null) {
            self = new QueryUtility();
        }
        return self;
    }

    /**
     * Reads with the platform default charset and joins lines with no separator, so a file holding
     * "a" and "b" on two lines yields "ab". Any failure, including a missing file, is logged and
     * returns null instead of propagating.
     */
    public static String getFileData(String filePath) throws IOException {
        File file = new File(filePath);
        try (FileInputStream fileStream = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(fileStream))) {
            String tempString = null;
            StringBuilder fileData = new StringBuilder();
            while (true) {
                tempString = reader.readLine();
                if (null == tempString) {
                    break;
                }
                fileData.append(tempString);
            }
            fileStream.close();

            return fileData.toString();

        } catch (Exception e) {
            LOGGER.error("getFileData: Exception for filePath : '{}' ", filePath);
            LOGGER.error("getFileData: Exception  '{}'", e);
        }

        return null;
    }

    /**
     * Returns the same set it was given so calls can be chained; a null element is skipped, and
     * the set itself drops duplicates.
     */
    public static <T> Set<T> addIfNotNull(Set<T> list, T element) {
        if (element != null) {
            list.add(element);
        }
        return list;
    }

    public static <T> Set<T> addAllIfNotNull(Set<T> list, Set<T> element) {
        if (element != null) {
            list.addAll(element);
        }
        return list;
    }

    /**
     * Pads secondaryList in place with copyObject() copies of its last element until it is as long
     * as primaryList; sizes 4 and 2 append two copies. A longer secondary list throws
     * IllegalArgumentException, and an empty secondary list facing a longer primary fails on
     * get(-1) with IndexOutOfBoundsException.
     */
    public static <T extends CICloneable<T>> List<T> correctListSizeReplicateLastElement(List<T> primaryList,
            List<T> secondaryList) {
        int sizeDifference = primaryList.size() - secondaryList.size();
        if (sizeDifference < 0) {
            throw new IllegalArgumentException("Secondary List Size can not be more then primary list size");
        }
        if (sizeDifference != 0) {
            T lastelement = secondaryList.get(secondaryList.size() - 1);
            for (int i = 0; i < sizeDifference; i++) {
                secondaryList.add(lastelement.copyObject());
            }
        }

        return secondaryList;
    }

    /**
     * Trims secondaryList in place from its end until its size equals primaryList's; sizes 2 and 5
     * remove the last three elements. A shorter secondary list throws IllegalArgumentException
     * before anything is removed.
     */
    public static <T extends CICloneable<T>> List<T> correctListSizeRemoveExcessElement(List<T> primaryList,
            List<T> secondaryList) {
        int sizeDifference = primaryList.size() - secondaryList.size();
        if (sizeDifference > 0) {
            throw new IllegalArgumentException("Primary List Size can not be more then primary list size");
        }
        // Recomputing the difference after each removal stops the loop exactly when the sizes are
        // equal.
        while (sizeDifference != 0) {

            secondaryList.remove(secondaryList.size() - 1);

            sizeDifference = primaryList.size() - secondaryList.size();
        }

        return secondaryList;
    }

    /**
     * Builds a new definition that carries only the dst id and data roles read from the source; a
     * null definition throws NullPointerException.
     */
    public static TransformationDefinition copyTransformationDefinition(TransformationDefinition definition)
            throws InvalidDataRoleException {
        TransformationDefinition transformationDefinition = new TransformationDefinition();
        transformationDefinition.setDstId(definition.getDstId());
        transformationDefinition.setDataRoles(definition.getDataRoles());
        return transformationDefinition;
    }

    /**
     * Makes the next column's compiled list as long as the corrected column's list, trimming its
     * tail when it is longer or padding it with copies of its last entry when it is shorter. A
     * null or empty next column is left alone; compiledCorrectedColumn must be non-null whenever
     * the next column has columns.
     */
    public static void validateAndCorrectOtherColumnsIfPresent(CompiledSingleDataRole compiledNextColumn,
            CompiledSingleDataRole compiledCorrectedColumn) {
        if (compiledNextColumn == null) {
            LOGGER.debug("Column Not Provided By User so Ignoring this Column From Correction");
        } else if (compiledNextColumn.isColumnsNullOrEmpty()) {
            LOGGER.debug("Column Not Provided By User so Ignoring this Column From Correction : '{}'",
                    compiledNextColumn);
        } else {
            List<DefinitionColumnInfo> nextColumnInfo = compiledNextColumn.getCompiledColumnInfoList();
            List<DefinitionColumnInfo> correctedColumnInfo = compiledCorrectedColumn.getCompiledColumnInfoList();
            if (nextColumnInfo.size() != correctedColumnInfo.size()) {
                if (nextColumnInfo.size() > correctedColumnInfo.size()) {
                    // Argument order matters here: the corrected list gives the length to match,
                    // and the next column's list is the one changed.
                    QueryUtility.correctListSizeRemoveExcessElement(correctedColumnInfo, nextColumnInfo);
                } else {
                    QueryUtility.correctListSizeReplicateLastElement(correctedColumnInfo, nextColumnInfo);
                }
            }
        }
    }

    /**
     * Returns an empty set for a null or column-less role. Otherwise every column must carry an
     * operation with a non-empty id, or the whole call throws and returns no partial result;
     * LinkedHashSet keeps the input order.
     */
    public static Set<Measure> generateMeasuresFromDataRole(CompiledSingleDataRole compiledSingleDataRole)
            throws InvalidDataRoleException {
        Set<Measure> measureList = new LinkedHashSet<>();
        if (compiledSingleDataRole != null && !compiledSingleDataRole.isColumnsNullOrEmpty()) {
            List<DefinitionColumnInfo> inputColumnInfos = compiledSingleDataRole.getCompiledColumnInfoList();
            for (DefinitionColumnInfo inputColumnInfo : inputColumnInfos) {
                DefinitionOperationInfo operationInfo = inputColumnInfo.getOperation();
                if (operationInfo == null || operationInfo.getOperationId() == null
                        || operationInfo.getOperationId().isEmpty()) {
                    throw new InvalidDataRoleException(InvalidDataRoleException.MISSING_OPERATION_IN_MEASURE_ERROR_MESSAGE);
                } else {
                    Measure measure = new Measure(inputColumnInfo.createColumnInfo(), operationInfo.getOperationId(),
                            operationInfo.getOperationName());
                    // The aggregation type comes from the same operation id that was passed to the
                    // Measure constructor.
                    measure.setAggregationType(Constants.AggregationOperationType.getEnum(operationInfo.getOperationId()));
                    measureList.add(measure);
                }
            }
        }
        return measureList;
    }

    /**
     * Delegates with failOnInvalidInput set to true, so any column carrying an operation aborts
     * with InvalidDataRoleException; a null or empty role yields an empty set.
     */
    public static Set<Dimension> generateDimenstionFromDataRole(CompiledSingleDataRole compiledSingleDataRole)
            throws InvalidDataRoleException {
        Set<Dimension> dimensionList = new LinkedHashSet<>();
        if (compiledSingleDataRole != null && !compiledSingleDataRole.isColumnsNullOrEmpty()) {
            List<DefinitionColumnInfo> inputColumnInfos = compiledSingleDataRole.getCompiledColumnInfoList();
            dimensionList.addAll(generateDimensionFromUserColumnInfo(inputColumnInfos, true));
        }
        return dimensionList;
    }

    /**
     * A column becomes a dimension only if it has no operation object at all, so, unlike the
     * measure rule, an operation with an empty id also counts as invalid. With failOnInvalidInput
     * false such columns are logged and skipped: three columns, one of them with an operation,
     * yield two dimensions. inputColumnInfos must be non-null.
     */
    public static Set<Dimension> generateDimensionFromUserColumnInfo(List<DefinitionColumnInfo> inputColumnInfos,
            boolean failOnInvalidInput) throws InvalidDataRoleException {
        Set<Dimension> dimensionList = new LinkedHashSet<>();
        for (DefinitionColumnInfo inputColumnInfo : inputColumnInfos) {

            DefinitionOperationInfo operationInfo = inputColumnInfo.getOperation();
            if (operationInfo != null) {
                if (failOnInvalidInput) {
                    throw new InvalidDataRoleException(InvalidDataRoleException.OPERATION_IN_DIMENSION_ERROR_MESSAGE);
                } else {
                    LOGGER.debug(
                            "Invalid Input Found for Generating Dimension : Ignoring as Error Suppressed by Caller : '{}'",
                            inputColumnInfo);
                }
            } else {
                Dimension dimension = new Dimension(inputColumnInfo.createColumnInfo());
                dimension.setAggregationInterval(inputColumnInfo.getAggregationInterval());
                dimension.setReductionAlgorithm(inputColumnInfo.getReductionAlgorithm());
                dimensionList.add(dimension);
            }
        }
        return dimensionList;
    }

    /**
     * Mirrors the dimension builder: a column with no operation, or with a null or empty operation
     * id, either throws or is skipped when failOnInvalidInput is false, and the remaining columns
     * become measures in input order.
     */
    public static Set<Measure> generateMeasureFromUserColumnInfo(List<DefinitionColumnInfo> inputColumnInfos,
            boolean failOnInvalidInput) throws InvalidDataRoleException {
        Set<Measure> measureList = new LinkedHashSet<>();
        for (DefinitionColumnInfo inputColumnInfo : inputColumnInfos) {
            DefinitionOperationInfo operationInfo = inputColumnInfo.getOperation();
            if (operationInfo == null || operationInfo.getOperationId() == null
                    || operationInfo.getOperationId().isEmpty()) {
                if (failOnInvalidInput) {
                    throw new InvalidDataRoleException(InvalidDataRoleException.MISSING_OPERATION_IN_MEASURE_ERROR_MESSAGE);
                } else {
                    LOGGER.debug(
                            "Invalid Input Found for Generating Measure : Ignoring as Error Suppressed by Caller : '{}'",
                            inputColumnInfo);
                }
            } else {
                Measure measure = new Measure(inputColumnInfo.createColumnInfo(), operationInfo.getOperationId(),
                        operationInfo.getOperationName());
                measure.setAggregationType(Constants.AggregationOperationType.getEnum(operationInfo.getOperationId()));
                measureList.add(measure);
            }
        }
        return measureList;
    }

    /**
     * Hex-encodes the SHA-256 of the source's default-charset bytes as 64 uppercase characters,
     * two per byte; %02X treats each byte as unsigned, so -1 becomes "FF" and 10 becomes "0A".
     * Returns null when digest was never set or hashing fails, for example on a null source.
     */
    public static synchronized String convertToSHAString(String source) {
        String retValue = null;
        try {
            if (digest == null) {
                LOGGER.debug("message digest found null for sourceID:{}", source);
            } else {
                // digest() also resets the digest, so each call starts from a clean state.
                byte[] messageDigest = digest.digest(source.getBytes());
                StringBuilder hexString = new StringBuilder();
                for (int i = 0; i < messageDigest.length; i++) {
                    hexString.append(String.format("%02X", messageDigest[i]));
                }
                retValue = hexString.toString();
            }
        } catch (Exception e) {
            LOGGER.debug("Error in converting String to SHA-256 for sourceID:{}", source, e);
        }

        return retValue;
    }

}

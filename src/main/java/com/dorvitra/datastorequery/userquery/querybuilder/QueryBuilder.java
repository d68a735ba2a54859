package com.dorvitra.datastorequery.userquery.querybuilder;

import com.dorvitra.datastorequery.common.Constants;
import com.dorvitra.datastorequery.exceptions.InvalidFilterException;
import com.dorvitra.datastorequery.queries.DataStoreQuery;
import com.dorvitra.datastorequery.queries.FilterQueryObject;
import com.dorvitra.datastorequery.queries.OuterFilterObject;
import com.dorvitra.datastorequery.queries.TransformationQueryObject;
import com.dorvitra.datastorequery.queries.transformation.AggregationTransform;
import com.dorvitra.datastorequery.queries.transformation.ClusterTransform;
import com.dorvitra.datastorequery.queries.transformation.Transform;
import com.dorvitra.datastorequery.userquery.exceptions.InvalidDataMappingExecption;
import com.dorvitra.datastorequery.userquery.exceptions.InvalidQueryException;
import com.dorvitra.datastorequery.userquery.exceptions.InvalidTransformationException;
import com.dorvitra.datastorequery.userquery.object.CompiledDataRoleResponse;
import com.dorvitra.datastorequery.userquery.object.CompiledSingleDataRole;
import com.dorvitra.datastorequery.userquery.object.DSUserInput;
import com.dorvitra.datastorequery.userquery.object.DataQueryInput;
import com.dorvitra.datastorequery.userquery.object.DefinitionColumnInfo;
import com.dorvitra.datastorequery.userquery.object.DefinitionOperationInfo;
import com.dorvitra.datastorequery.userquery.object.TransformationDefinition;
import com.dorvitra.datastorequery.userquery.viewmapping.DataMappingType;
import com.dorvitra.datastorequery.userquery.viewmapping.RawDataMapping;
import com.dorvitra.datastorequery.userquery.viewmapping.TabularMapping;
import com.dorvitra.platformsdk.utilities.Serialize_JSON;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This library builds datastore query which can be used to fetch data
 */
public class QueryBuilder {

	private static QueryBuilder self = null;

	private static final Logger LOGGER = LoggerFactory.getLogger(QueryBuilder.class);

	/**
	 * This class is singleton implementation.
	 */
	private QueryBuilder() {

	}

	/**
	 * creates single instance of class and provides to call
	 * 
	 * @return QueryBuilder
	 */
	public static synchronized QueryBuilder getInstance() {
		// Lazy creation is guarded by the synchronized method, so concurrent first calls share one
		// instance. The class holds no per-call state, so the shared instance can be reused
		// freely.
		if (self == null) {
			self = new QueryBuilder();
		}
		return self;
	}

	/**
	 * this API returns datastore query when transformation definition may be empty.
	 * an empty transformation query is built when no transformation definition is
	 * present for the datasource.
	 * 
	 * @param visualQueryInput
	 * @param selectedColumns
	 * @return DataStoreQuery
	 * @throws InvalidQueryException
	 */
	public DataStoreQuery getDataStoreQueryForEmptyTransformationDefinition(DataQueryInput visualQueryInput,
			List<String> selectedColumns) throws InvalidQueryException {
		
		DataStoreQuery dataStoreQuery = new DataStoreQuery();
		try {
			// building query for input nodes
						
			Map<String, DSUserInput> dsUserInputMap = visualQueryInput.getDsUserInputMap();
			// Input and output maps are each optional here; a null or empty map skips its block
			// instead of failing.
			if (dsUserInputMap != null && !dsUserInputMap.isEmpty()) {
				Map<String, DSInformation> dsInfoMap = prepareDSInfoMap(visualQueryInput, dsUserInputMap);

				// A query is filled in only when exactly one dataset is resolved. With zero or
				// several, the fields stay unset and an empty DataStoreQuery is returned.
				if (dsInfoMap.size() == 1) {
					DSInformation dsInformation = dsInfoMap.entrySet().iterator().next().getValue();

					// building input transform query for input datasource
					TransformationQueryObject transformationQueryObject = null;
					// A dataset type with no transformation definition still gets a transformation
					// query of the requested type, just with no transform set.
					if (dsInformation.getTransformationDefinition() == null) {
						transformationQueryObject = buildEmptyTransformationQuery(visualQueryInput.getTransformationType());
					} else {
						transformationQueryObject = buildTransformationQuery(dsInformation.getTransformationDefinition(),
							visualQueryInput.getTransformationType(), visualQueryInput.getDataViewMapping());
					}	
					dataStoreQuery.setTransformationQueries(transformationQueryObject);
					dataStoreQuery.setDatasetId(dsInformation.getDsId());
					dataStoreQuery.setDatasetType(dsInformation.getDstId());
					dataStoreQuery.setSortQueries(visualQueryInput.getSortQueries());
					dataStoreQuery.setPreFilterQuery(dsInformation.getFilterQueries());
					dataStoreQuery.setPostFilterQuery(visualQueryInput.getFilterQueries());
					dataStoreQuery.setNodeId(visualQueryInput.getContainerId());
					dataStoreQuery.setTimeZone(visualQueryInput.getClientTimeZone());
					dataStoreQuery.setViewDataLimit(visualQueryInput.getViewDataLimit());
					dataStoreQuery.setSelectedColumnIds(selectedColumns);
				}
			}

			// building query for output nodes
			Map<String, DSUserInput> dsUserOutput = visualQueryInput.getDsUserOutputtMap();
			// This block runs after the input block on the same DataStoreQuery. When both maps
			// resolve to one dataset, the output values replace the input ones, but the pre filter
			// set from the input dataset stays.
			if (dsUserOutput != null && !dsUserOutput.isEmpty()) {
				Map<String, DSInformation> dsInfoMap = prepareDSInfoMap(visualQueryInput, dsUserOutput);
				if (dsInfoMap.size() == 1) {
					DSInformation dsInformation = dsInfoMap.entrySet().iterator().next().getValue();

					// building output transform query for output datasource
					TransformationQueryObject transformationQueryObject = null;
					if (dsInformation.getTransformationDefinition() == null) {
						transformationQueryObject = buildEmptyTransformationQuery(visualQueryInput.getTransformationType());
					} else {
						transformationQueryObject = buildTransformationQuery(dsInformation.getTransformationDefinition(),
							visualQueryInput.getTransformationType(), visualQueryInput.getDataViewMapping());
					}	
					dataStoreQuery.setTransformationQueries(transformationQueryObject);
					dataStoreQuery.setDatasetId(dsInformation.getDsId());
					dataStoreQuery.setDatasetType(dsInformation.getDstId());
					dataStoreQuery.setSortQueries(visualQueryInput.getSortQueries());
					// For output nodes the dataset's own filters go into the post filter slot, and
					// the caller's filter queries are not applied.
					dataStoreQuery.setPostFilterQuery(dsInformation.getFilterQueries());
					dataStoreQuery.setNodeId(visualQueryInput.getContainerId());
					dataStoreQuery.setTimeZone(visualQueryInput.getClientTimeZone());
					dataStoreQuery.setViewDataLimit(visualQueryInput.getViewDataLimit());
					dataStoreQuery.setSelectedColumnIds(selectedColumns);
				}
			}
		} catch (Exception e) {
			// Every failure, including runtime ones, is rethrown as InvalidQueryException carrying
			// only the message text.
			LOGGER.error("Exception in building data store query: {}", e);
			throw new InvalidQueryException(e.getMessage());
		}
		return dataStoreQuery;
	}

	/**
	 * this API build datastore query, datastoreQuery build using TransformationQuery.
	 * internally we call buildTransformationQuery() to generate TransformationQuery.
	 * 
	 * @param visualQueryInput
	 * @return DataStoreQuery
	 * @throws InvalidQueryException
	 */
	public DataStoreQuery getDataStoreQuery(DataQueryInput visualQueryInput) throws InvalidQueryException {
		DataStoreQuery dataStoreQuery = new DataStoreQuery();
		try {
			// building query for input nodes
			Map<String, DSUserInput> dsUserInputMap = visualQueryInput.getDsUserInputMap();
			// There is no null check before this call, so a null input map fails inside
			// prepareDSInfoMap and is reported as InvalidQueryException.
			Map<String, DSInformation> dsInfoMap = prepareDSInfoMap(visualQueryInput, dsUserInputMap);

			if (dsInfoMap.size() == 1) {
				DSInformation dsInformation = dsInfoMap.entrySet().iterator().next().getValue();

				// building input transform query for input datasource
				TransformationQueryObject transformationQueryObject = buildTransformationQuery(
						dsInformation.getTransformationDefinition(), visualQueryInput.getTransformationType(),
						visualQueryInput.getDataViewMapping());
				// Unlike the empty-definition variant, this path does not set selected column ids.
				dataStoreQuery.setTransformationQueries(transformationQueryObject);
				dataStoreQuery.setDatasetId(dsInformation.getDsId());
				dataStoreQuery.setDatasetType(dsInformation.getDstId());
				dataStoreQuery.setSortQueries(visualQueryInput.getSortQueries());
				dataStoreQuery.setPreFilterQuery(dsInformation.getFilterQueries());
				dataStoreQuery.setPostFilterQuery(visualQueryInput.getFilterQueries());
				dataStoreQuery.setNodeId(visualQueryInput.getContainerId());
				dataStoreQuery.setTimeZone(visualQueryInput.getClientTimeZone());
				dataStoreQuery.setViewDataLimit(visualQueryInput.getViewDataLimit());
			}
		} catch (Exception e) {
			LOGGER.error("Exception in building data store query: {}", e);
			throw new InvalidQueryException(e.getMessage());
		}
		return dataStoreQuery;
	}

	public TransformationQueryObject buildEmptyTransformationQuery(Constants.TransformationType transformationType) throws InvalidQueryException {
		return new TransformationQueryObject(transformationType);
	}

	/**
	 * this API builds transformationQuery object. it uses TransformationDefinition
	 * to generate Query, depending on the transformation type: aggregation,
	 * cluster or a plain tabular transform.
	 * 
	 * @param transformationDefinition
	 * @param transformationType
	 * @param dataViewMapping
	 * @return TransformationQueryObject
	 * @throws InvalidQueryException
	 */
	public TransformationQueryObject buildTransformationQuery(TransformationDefinition transformationDefinition,
			Constants.TransformationType transformationType, DataMappingType dataViewMapping)
			throws InvalidQueryException {
		TransformationQueryObject transformationQueryObject = new TransformationQueryObject(transformationType);

		// Switching on a null transformationType throws NullPointerException before any case is
		// reached.
		switch (transformationType) {
		case AGGREGATE:
			AggregationTransform aggregationTransform = AggregationQueryBuilder
					.generateAggeregationQuery(transformationDefinition, dataViewMapping);
			transformationQueryObject.setAggregationTransform(aggregationTransform);
			break;

		case CLUSTER:
			ClusterTransform clusterTransform = ClusterTransformBuilder
					.generateClusterQuery(transformationDefinition, dataViewMapping);
			transformationQueryObject.setClusterTransform(clusterTransform);
			break;

		case NONE:
			// NONE with a missing definition or mapping yields a query with no transform rather
			// than an error.
			if (transformationDefinition != null && dataViewMapping != null) {
				Transform transform = generateTransformForTabularMapping(transformationDefinition, dataViewMapping);
				transformationQueryObject.setTransform(transform);
			}
			break;

		default:
			LOGGER.error("Invalid Transformation Type Recieved : '{}'", transformationType);
			InvalidTransformationException ex = new InvalidTransformationException(
					InvalidTransformationException.INVALID_TRANSFORMATION_TYPE_ERROR_MESSAGE);
			throw new InvalidQueryException(ex.getMessage(), ex);
		}

		return transformationQueryObject;
	}

	/**
	 * Accepts {@link DataMappingType} Object and Searches for Compatible Mapping Provided by View Model
	 * 
	 * @param transformationDefinition
	 * @param dataViewMapping
	 * @return Tranformation Generated By the Compatible Mapping Provided
	 * @throws InvalidQueryException
	 */
	public Transform generateTransformForTabularMapping(TransformationDefinition transformationDefinition,
			DataMappingType dataViewMapping) throws InvalidQueryException {
		Transform transform = null;

		/* Lets Check if NoMapping Defined in the View */
		if (dataViewMapping == null)
		{
			LOGGER.error("Data View Mapping Found Null : Recieved Mapping : '{}'", dataViewMapping);
			InvalidDataMappingExecption ex = new InvalidDataMappingExecption(
					InvalidDataMappingExecption.DATA_MAPPING_NULL_ERROR_MESSAGE);
			throw new InvalidQueryException(ex.getMessage(), ex);
		}

		RawDataMapping rawDataMapping = dataViewMapping.getRawDataMapping();
		TabularMapping tabularMapping  = dataViewMapping.getTabularMapping();

		// A valid raw mapping takes precedence; the tabular mapping is consulted only when the raw
		// one is absent or fails validation.
		if (rawDataMapping != null && rawDataMapping.validateMapping())
		{
			// The argument's static type is RawDataMapping, so this resolves to the private
			// overload below and is not a recursive call.
			transform = generateTransformForTabularMapping(transformationDefinition, rawDataMapping);
		} else if (tabularMapping != null && tabularMapping.validateMapping()) {
			// TabularMapping is accepted by the RawDataMapping overload, so both mappings share
			// the same column-collection logic.
			transform = generateTransformForTabularMapping(transformationDefinition, tabularMapping);
		} else {
			LOGGER.error("Compatible Data Mapping Not Found for Query : '{}'", dataViewMapping);
			InvalidDataMappingExecption ex = new InvalidDataMappingExecption(
					InvalidDataMappingExecption.COMPATIBLE_MAPPINGS_NULL_ERROR_MESSAGE);
			throw new InvalidQueryException(ex.getMessage(), ex);
		}

		return transform;
	}

	/**
	 * Builds a plain column list from the fields the mapping actually uses, dropping any column
	 * that carries an operation.
	 */
	private Transform generateTransformForTabularMapping(TransformationDefinition transformationDefinition,
			RawDataMapping rawDataMapping) {
		Transform transform = new Transform();

		/* find all the elements which are mapped in the mapping defination */
		Set<String> mappedFields = rawDataMapping.getMappedFieldIds();

		CompiledDataRoleResponse compiledDataRoleResponse = transformationDefinition.getCompiledDataRole(mappedFields);
		Iterator<Map<String, CompiledSingleDataRole>> resultIterator = compiledDataRoleResponse.elementsIterator();

		// LinkedHashSet keeps the first-seen order and drops a column repeated across elements or
		// fields. For example, A,B from the first element and B,C from the next give A,B,C.
		Set<DefinitionColumnInfo> columnInfoList = new LinkedHashSet<>();
		while (resultIterator.hasNext()) {
			Map<String, CompiledSingleDataRole> resultMap = resultIterator.next();

			/* collect columns in the order of the mapped fields */
			for (String mappedField : mappedFields) {

				CompiledSingleDataRole compiledSingleDataRole = resultMap.get(mappedField);
				if (compiledSingleDataRole != null) {

					for (DefinitionColumnInfo inputColumnInfo : compiledSingleDataRole.getCompiledColumnInfoList()) {

						// Skip Error info by default and add only columnnames in case of tabular
						// transformation
						DefinitionOperationInfo operationInfo = inputColumnInfo.getOperation();
						// Columns with an operation are not valid in a plain tabular transform, so
						// they are left out silently instead of failing the query.
						if (operationInfo != null) {
							LOGGER.debug(
									"Invalid Input Found for Generating ColumnInfo : Ignoring as Error Suppressed by Caller : '{}'",
									inputColumnInfo);
							continue;
						}
						columnInfoList.add(inputColumnInfo);
					}
				}
			}
		}

		transform.setColumnInfoList(columnInfoList);
		return transform;
	}

	/**
	 * this api takes datastore query json and, when its dataset matches the given id,
	 * adds the given filters to its pre filter.
	 * it returns the updated json string
	 * @param existingDataStoreQuery
	 * @param dsId
	 * @param filterQueries
	 * @return updated json string, or null if the input is empty or cannot be parsed
	 * @throws InvalidFilterException
	 */
	public String addFilterQueriesToDS(String existingDataStoreQuery, String dsId,
			Map<String, FilterQueryObject> filterQueries) throws InvalidFilterException {
		String returnString = null;
		if (existingDataStoreQuery != null && !existingDataStoreQuery.isEmpty()) {
			try {
				DataStoreQuery dataStoreQuery = (DataStoreQuery) Serialize_JSON.getObject(existingDataStoreQuery,
						DataStoreQuery.class);
				// A null dataset id in the parsed query throws NullPointerException here, and it
				// is not caught because only IOException is handled.
				if (dataStoreQuery.getDatasetId().equals(dsId)) {
					OuterFilterObject filterQuery = dataStoreQuery.getPreFilterQuery();
					if (filterQuery == null) {
						filterQuery = new OuterFilterObject();
						dataStoreQuery.setPreFilterQuery(filterQuery);
					}
					// Only the map values are added, in the map's iteration order; the keys are
					// ignored.
					Iterator<Entry<String, FilterQueryObject>> filterItr = filterQueries.entrySet().iterator();
					while (filterItr.hasNext()) {
						Entry<String, FilterQueryObject> filterEntry = filterItr.next();
						filterQuery.addFilterQuery(filterEntry.getValue());
					}
				}
				// The query is re-serialized even when the dataset id does not match, so a
				// mismatch returns equivalent JSON with no filters added.
				returnString = Serialize_JSON.getJSONString(dataStoreQuery);
			} catch (IOException e) {
				// A parse failure is logged and swallowed, and the method then returns null.
				LOGGER.error("Failed To Parse Data Scope Query: '{}'", existingDataStoreQuery, e);
			}
		}
		return returnString;
	}

	/**
	 * this api takes datastore query and, when its dataset matches the given id,
	 * adds the given filters to its pre filter.
	 * it returns the updated datastore query
	 * @param existingDataStoreQuery
	 * @param dsId
	 * @param filterQueries
	 * @return the updated datastore query
	 * @throws InvalidFilterException
	 */
	public DataStoreQuery addFilterQueriesToDS(DataStoreQuery existingDataStoreQuery, String dsId,
			Map<String, FilterQueryObject> filterQueries) throws InvalidFilterException {

		// The passed query is changed in place and the same instance is returned; when ids differ
		// it comes back untouched.
		if (existingDataStoreQuery.getDatasetId().equals(dsId)) {
			OuterFilterObject filterQuery = existingDataStoreQuery.getPreFilterQuery();
			if (filterQuery == null) {
				filterQuery = new OuterFilterObject();
				existingDataStoreQuery.setPreFilterQuery(filterQuery);
			}
			Iterator<Entry<String, FilterQueryObject>> filterItr = filterQueries.entrySet().iterator();
			while (filterItr.hasNext()) {
				Entry<String, FilterQueryObject> filterEntry = filterItr.next();
				filterQuery.addFilterQuery(filterEntry.getValue());
			}
		}
		return existingDataStoreQuery;
	}

	/**
	 * This API Iterates over the Supplied DSUserMapping List and Produces a Map of DSInformation by dataset id
	 * 
	 * @param visualQueryInput
	 * @param dsUserInputMap
	 * @return map of dataset id to DSInformation
	 */
	private Map<String, DSInformation> prepareDSInfoMap(DataQueryInput visualQueryInput,
			Map<String, DSUserInput> dsUserInputMap) {

		Map<String, DSInformation> dsInfoMap = new HashMap<>();
		// A null map throws NullPointerException here.
		Iterator<Entry<String, DSUserInput>> userInputMapItr = dsUserInputMap.entrySet().iterator();

		while (userInputMapItr.hasNext()) {
			Entry<String, DSUserInput> entry = userInputMapItr.next();
			// The result is keyed by the map key, not by dsUserInput.getDsId(), so the two can
			// differ if the caller's map is inconsistent.
			final String dsId = entry.getKey();
			DSUserInput dsUserInput = dsUserInputMap.get(dsId);

			DSInformation dsInformation = new DSInformation();

			dsInformation.setFilterQueries(dsUserInput.getFilterQueries());
			dsInformation.setDsId(dsUserInput.getDsId());
			dsInformation.setDstId(dsUserInput.getDstId());

			// The transformation definition is looked up by dataset type id, so datasets of the
			// same type share one definition.
			dsInformation.setTransformationDefinition(visualQueryInput.getTransformationDefinition(dsUserInput.getDstId()));
			// HashMap gives no ordering. Callers pick "the first" entry only when the map holds
			// exactly one.
			dsInfoMap.put(dsId, dsInformation);
		}
		return dsInfoMap;
	}
}

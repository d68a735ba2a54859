/*
 * Builds a location-type ClusterTransform from a user's transformation definition and a data view
 * mapping. generateClusterQuery checks the mapping first. generateLocationClusterQuery then asks
 * the definition for compiled data roles matching the mapping's group and fields, and walks them
 * one map per group. For each group, the latitude and longitude roles are checked and their column
 * lists evened out, generateQueries builds one LocationClusterQuery per column position, and
 * fillMeasuresInLocationQuery attaches a shared measure set. A group whose roles fail validation
 * is logged and skipped; a null, missing or incomplete mapping, or an empty overall result, ends
 * in an InvalidQueryException.
 */
package com.dorvitra.datastorequery.userquery.querybuilder;

import com.dorvitra.datastorequery.common.Constants;
import com.dorvitra.datastorequery.queries.transformation.ClusterTransform;
import com.dorvitra.datastorequery.queries.transformation.LocationClusterQuery;
import com.dorvitra.datastorequery.queries.transformation.Measure;
import com.dorvitra.datastorequery.userquery.common.QueryUtility;
import com.dorvitra.datastorequery.userquery.exceptions.InvalidDataMappingExecption;
import com.dorvitra.datastorequery.userquery.exceptions.InvalidDataRoleException;
import com.dorvitra.datastorequery.userquery.exceptions.InvalidQueryException;
import com.dorvitra.datastorequery.userquery.exceptions.InvalidTransformationException;
import com.dorvitra.datastorequery.userquery.object.CompiledDataRoleResponse;
import com.dorvitra.datastorequery.userquery.object.CompiledSingleDataRole;
import com.dorvitra.datastorequery.userquery.object.DefinitionColumnInfo;
import com.dorvitra.datastorequery.userquery.object.TransformationDefinition;
import com.dorvitra.datastorequery.userquery.viewmapping.DataMappingType;
import com.dorvitra.datastorequery.userquery.viewmapping.LocationClusterMapping;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static methods and keeps no state; the private constructor stops it from being
 * instantiated.
 */
public class ClusterTransformBuilder {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(ClusterTransformBuilder.class);

	private ClusterTransformBuilder() {

	}
	
	/**
	 * Every failure path is wrapped in InvalidQueryException, so callers deal with a single
	 * checked type. On success the transform has cluster type LOCATION and a non-empty query set.
	 */
	public static ClusterTransform generateClusterQuery(TransformationDefinition transformationDefinition , DataMappingType dataViewMapping) throws InvalidQueryException{
		ClusterTransform clusterTransform = new ClusterTransform();
		// Must run before the mapping is dereferenced on the next statement.
		if(dataViewMapping == null){
			LOGGER.error("Data View Mapping Found Null : Recieved Mapping : '{}'" , dataViewMapping);
			InvalidDataMappingExecption ex = new InvalidDataMappingExecption(InvalidDataMappingExecption.DATA_MAPPING_NULL_ERROR_MESSAGE);
			throw new InvalidQueryException(ex.getMessage() , ex);
		}
		
		LocationClusterMapping locationClusterMapping = dataViewMapping.getLocationClusterMapping();
		if(locationClusterMapping != null){
			// A false result means required mapping properties are missing, so this branch throws
			// instead of building a partial transform.
			if(locationClusterMapping.validateMapping()){
				clusterTransform.setClusterType(Constants.ClusterType.LOCATION);
				Set<LocationClusterQuery> locationClusterQuery = null;
				try {
					locationClusterQuery = generateLocationClusterQuery(transformationDefinition , locationClusterMapping);
				} catch (InvalidDataRoleException e) {
					// Role errors that escape the per-group loop, such as those declared by
					// fillMeasuresInLocationQuery, are rethrown here as query errors.
					throw new InvalidQueryException(e.getMessage() , e);
				}
				// An empty set means no group produced a usable query, so nothing can be clustered
				// and the transformation is rejected.
				if(!locationClusterQuery.isEmpty()){
					clusterTransform.setLocationClusterQuery(locationClusterQuery);
				}else{
					LOGGER.error("Generated Query List size found to be Empty : '{}'" , locationClusterMapping);
					LOGGER.debug("User Input : '{}', DataViewMapping : '{}'" , transformationDefinition, dataViewMapping);
					InvalidTransformationException ex = new InvalidTransformationException(InvalidTransformationException.INVALID_LOCATION_TRANSFORMATION_GENERATED_ERROR_MESSAGE);
					throw new InvalidQueryException(ex.getMessage() , ex);
				}
			}else{
				LOGGER.error("Missing Required Properties In Mapping : '{}'" , locationClusterMapping);
				InvalidDataMappingExecption ex = new InvalidDataMappingExecption(InvalidDataMappingExecption.REQUIRED_PROPERTIES_NULL_ERROR_MESSAGE);
				throw new InvalidQueryException(ex.getMessage() , ex);
			}
		}else{
			LOGGER.error("Compatible Data Mapping Not Found for Cluster Query : '{}'" , dataViewMapping);
			InvalidDataMappingExecption ex = new InvalidDataMappingExecption(InvalidDataMappingExecption.COMPATIBLE_MAPPINGS_NULL_ERROR_MESSAGE);
			throw new InvalidQueryException(ex.getMessage() , ex);
		}
		
		return clusterTransform;
	}
	
	
	/**
	 * Results from all groups go into one HashSet, so queries that are equal under
	 * LocationClusterQuery's equals and hashCode are merged.
	 */
	private static Set<LocationClusterQuery> generateLocationClusterQuery(TransformationDefinition transformationDefinition , LocationClusterMapping locationClusterMapping) throws InvalidDataRoleException{
		Set<LocationClusterQuery> locationClusterQueries = new HashSet<>();
		
		
		Set<String> mappedFields = locationClusterMapping.getMappedFieldIds();
		
		//Filter User Input for Only Required Role and Column Id of those fields
		//Group No Wise Response will be returned 
		String groupName = locationClusterMapping.getGroupName();
		CompiledDataRoleResponse compiledDataRoleResponse = transformationDefinition.getCompiledDataRole(groupName, mappedFields);//Here Group Name is Availeble which must be matched with Group from User Input
		// Each element is one group's map from a mapped field id to its compiled role.
		Iterator<Map<String  , CompiledSingleDataRole>> compiledElementsIterator = compiledDataRoleResponse.elementsIterator();
		
		while(compiledElementsIterator.hasNext()){
			Map<String  , CompiledSingleDataRole> compiledResultMap = compiledElementsIterator.next();
			
			// Each lookup may return null when this group lacks that field; the validation below
			// handles that case.
			CompiledSingleDataRole compiledLatitudeDataRole = compiledResultMap.get(locationClusterMapping.getLatitudeColumn());
			CompiledSingleDataRole compiledLongitudeDataRole = compiledResultMap.get(locationClusterMapping.getLongitudeColumn());
			CompiledSingleDataRole compiledDescriptionDataRole = compiledResultMap.get(locationClusterMapping.getDescriptionColumn());
			CompiledSingleDataRole compiledTimelineDataRole = compiledResultMap.get(locationClusterMapping.getTimeLineColumn());
				
			try{
				// The order matters: latitude and longitude are evened out first, and the latitude
				// role is then the reference for the description and timeline checks.
				validateAndCorrectLatLongCompiledDataRole(compiledLatitudeDataRole, compiledLongitudeDataRole);
				QueryUtility.validateAndCorrectOtherColumnsIfPresent(compiledDescriptionDataRole, compiledLatitudeDataRole);
				QueryUtility.validateAndCorrectOtherColumnsIfPresent(compiledTimelineDataRole, compiledLatitudeDataRole);
			}catch(InvalidDataRoleException e){
				LOGGER.error("Exception : ", e);
				//Ignore The run for Current Group
				continue;
			}
			
			//once we generate the queries ..We need generate measures
			Set<LocationClusterQuery> queries  = generateQueries(compiledLatitudeDataRole, compiledLongitudeDataRole, compiledDescriptionDataRole, compiledTimelineDataRole);
			// Measures are added only after the queries exist, because the same measure set is set
			// on every query of this group.
			fillMeasuresInLocationQuery(locationClusterMapping, compiledResultMap, queries);
			
			locationClusterQueries.addAll(queries);
		}
		return locationClusterQueries;
	}
	
	/**
	 * Collects measures from each marker measure field of the group and sets the same Set instance
	 * on every query. Fields that are absent from the group or have no columns are skipped. A null
	 * measure field set leaves every query with an empty measure set.
	 */
	private static void fillMeasuresInLocationQuery(LocationClusterMapping locationClusterMapping , Map<String  , CompiledSingleDataRole> compiledResultMap , Set<LocationClusterQuery> queries) throws InvalidDataRoleException{
		Set<String> measureFields  = locationClusterMapping.getMarkerMeasures();
		
		Set<Measure> measures = new HashSet<>();
		
		if(measureFields != null){
			for(String fieldId : measureFields){
				CompiledSingleDataRole  measureDataRole  = compiledResultMap.get(fieldId);
				//No Big Deal If no measure is set
				if(measureDataRole  == null || measureDataRole.isColumnsNullOrEmpty()){
					continue;
				}
				
				Set<Measure> mappedMeasure = QueryUtility.generateMeasuresFromDataRole(measureDataRole);
				measures.addAll(mappedMeasure);
			}
		}
		
		for(LocationClusterQuery clusterQuery : queries){
			clusterQuery.setMeasureValues(measures);
		}
	}
	
	
	/**
	 * Rejects a missing coordinate role, or one without columns, so the group gets skipped by the
	 * caller. When the two column lists differ in length, correctListSizeReplicateLastElement
	 * receives the longer list first and the shorter second. generateQueries later reads longitude
	 * at every latitude index, so longitude must end up at least as long as latitude.
	 */
	private static void validateAndCorrectLatLongCompiledDataRole(CompiledSingleDataRole compiledLatitudeDataRole , CompiledSingleDataRole compiledLongitudeDataRole) throws InvalidDataRoleException{
		if(compiledLatitudeDataRole == null || compiledLongitudeDataRole == null){
			LOGGER.error("Either Latitude or Longitude ColumnFound to Be Null or Empty : CompiledLatitudeColumn : '{}', CompiledLongitudeColumn : '{}'" , compiledLatitudeDataRole , compiledLongitudeDataRole);
			throw new InvalidDataRoleException(InvalidDataRoleException.MISSING_REQUIRED_FIELDS_ERROR_MESSAGE);
		}
		
		if(compiledLatitudeDataRole.isColumnsNullOrEmpty()){
			LOGGER.info("Columns are Not Selected for Latitude field in location query : '{}'" , compiledLatitudeDataRole);
			throw new InvalidDataRoleException(InvalidDataRoleException.MISSING_REQUIRED_FIELDS_ERROR_MESSAGE);
		}
		
		if(compiledLongitudeDataRole.isColumnsNullOrEmpty()){
			LOGGER.info("Columns are Not Selected for Longitude field in location query : '{}'" , compiledLongitudeDataRole);
			throw new InvalidDataRoleException(InvalidDataRoleException.MISSING_REQUIRED_FIELDS_ERROR_MESSAGE);
		}

		//Match CompiledColumnInfo List size for lattitude and longitude
		
		List<DefinitionColumnInfo> latitudeColumnInfo = compiledLatitudeDataRole.getCompiledColumnInfoList();
		List<DefinitionColumnInfo> longitudeColumnInfo = compiledLongitudeDataRole.getCompiledColumnInfoList();
		
		// Both lists have at least one entry here, because empty roles were rejected above.
		if (latitudeColumnInfo.size() != longitudeColumnInfo.size()) {
			//Here both list will at least have size one.
			//Replicate the last element
			//as last element can be having single or mulitple cloumns
			if (latitudeColumnInfo.size() > longitudeColumnInfo.size()) {
				QueryUtility.correctListSizeReplicateLastElement(
						latitudeColumnInfo, longitudeColumnInfo);
			} else {
				QueryUtility.correctListSizeReplicateLastElement(
						longitudeColumnInfo, latitudeColumnInfo);
			}

		}

	}
	
	/**
	 * Pairs the latitude and longitude columns by position. Description and timeline columns are
	 * added at the same index only when their role has columns. For example, two latitude entries
	 * give two queries, and the second query uses entry two of every list.
	 */
	private static Set<LocationClusterQuery> generateQueries(CompiledSingleDataRole latDataRole ,
			CompiledSingleDataRole longDataRole , 
			CompiledSingleDataRole descDataRole , 
			CompiledSingleDataRole timeDataRole){
		
		Set<LocationClusterQuery> clusterQueries = new HashSet<>();
		
		
		List<DefinitionColumnInfo> latitudeColumnInfo = latDataRole.getCompiledColumnInfoList();
		List<DefinitionColumnInfo> longitudeColumnInfo = longDataRole.getCompiledColumnInfoList();
		
		List<DefinitionColumnInfo> descColumnInfo = null;
		
		//Till Here We Have Latitude and Longitude Column Info
		
		if(descDataRole != null && ! descDataRole.isColumnsNullOrEmpty()){
			descColumnInfo  = descDataRole .getCompiledColumnInfoList();
			//Till Here, We Must have descColumnInfo Size Exactly equals to latitude longitude column info
		}
		
		List<DefinitionColumnInfo> timeColumnInfo = null;
		
		if(timeDataRole != null && !timeDataRole.isColumnsNullOrEmpty()){
			timeColumnInfo = timeDataRole.getCompiledColumnInfoList();
			//Till Here, We Must have timeColumnInfo Size Exactly equals to latitude longitude column info
		}
		

		
		// The latitude length drives the loop, so a shorter longitude, description or timeline
		// list would make get throw IndexOutOfBoundsException.
		int columnSize = latitudeColumnInfo.size();
		
		for(int index = 0 ; index < columnSize ; index++){
			DefinitionColumnInfo latColumnInfo = latitudeColumnInfo.get(index);
			DefinitionColumnInfo longColumnInfo = longitudeColumnInfo.get(index);
			
			LocationClusterQuery locationClusterQuery = new LocationClusterQuery(latColumnInfo.createColumnInfo(), longColumnInfo.createColumnInfo());
			
			if(descColumnInfo != null ){
				locationClusterQuery.setDescriptionColumnInfo( descColumnInfo.get(index).createColumnInfo());
			}
			
			if(timeColumnInfo != null){
				locationClusterQuery.setTimeColumnInfo(timeColumnInfo.get(index).createColumnInfo());
			}
			
			// If two queries are equal under LocationClusterQuery's equality, the set keeps only
			// one.
			clusterQueries.add(locationClusterQuery);
		}
		
		
		return clusterQueries;
	}
}

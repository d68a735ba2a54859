/*
 * Builds an aggregation transform of dimensions and measures from a definition's compiled roles
 * and a view mapping. The public entry checks the mapping, prefers a valid categorical mapping
 * over a valid tabular one, and wraps data-mapping and role errors in InvalidQueryException. Both
 * builders look roles up by the mapping's field ids through the non-grouped lookup, convert each
 * role found through QueryUtility, and collect the results in insertion-ordered sets. The
 * categorical path also flags the group-by dimension and records which role ids produced each
 * column alias. Both paths finish by sorting the dimensions with updateOrderOfDimention.
 */
package com.dorvitra.datastorequery.userquery.querybuilder;

import com.dorvitra.datastorequery.queries.transformation.AggregationTransform;
import com.dorvitra.datastorequery.queries.transformation.Dimension;
import com.dorvitra.datastorequery.queries.transformation.Measure;
import com.dorvitra.datastorequery.userquery.common.QueryUtility;
import com.dorvitra.datastorequery.userquery.exceptions.InvalidDataMappingExecption;
import com.dorvitra.datastorequery.userquery.exceptions.InvalidDataRoleException;
import com.dorvitra.datastorequery.userquery.exceptions.InvalidQueryException;
import com.dorvitra.datastorequery.userquery.object.CompiledDataRoleResponse;
import com.dorvitra.datastorequery.userquery.object.CompiledSingleDataRole;
import com.dorvitra.datastorequery.userquery.object.TransformationDefinition;
import com.dorvitra.datastorequery.userquery.viewmapping.CategoricalMapping;
import com.dorvitra.datastorequery.userquery.viewmapping.DataMappingType;
import com.dorvitra.datastorequery.userquery.viewmapping.TabularMapping;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AggregationQueryBuilder {

	private static final Logger LOGGER = LoggerFactory.getLogger(AggregationQueryBuilder.class);
	
	private AggregationQueryBuilder() {

	}
	
	public static AggregationTransform generateAggeregationQuery(TransformationDefinition transformationDefinition, DataMappingType dataViewMapping) 
			throws InvalidQueryException{
		
		AggregationTransform aggregationTransform 	= null;
		
		// A null mapping is logged and wrapped, so the mapping exception becomes the cause of the
		// InvalidQueryException and supplies its message.
		if(dataViewMapping == null) {
			LOGGER.error("Data View Mapping Found Null : Recieved Mapping : '{}'", dataViewMapping);
			InvalidDataMappingExecption ex = new InvalidDataMappingExecption(InvalidDataMappingExecption.DATA_MAPPING_NULL_ERROR_MESSAGE);
			throw new InvalidQueryException(ex.getMessage(), ex);
		}
		
		CategoricalMapping categoricalMapping 		= dataViewMapping.getCategoricalMapping();
		TabularMapping tabularMapping 				= dataViewMapping.getTabularMapping();
		
		// Categorical wins when both mappings are present and valid; a present but invalid
		// categorical mapping falls through to the tabular check, and if neither passes the query
		// fails.
		if(categoricalMapping != null && categoricalMapping.validateMapping()) {
			aggregationTransform = generateAggregationTransformForCategoricalMapping(transformationDefinition, categoricalMapping);
		}else if(tabularMapping != null && tabularMapping.validateMapping()) {
			aggregationTransform = generateAggregationTransformForTabularMapping(transformationDefinition, tabularMapping);
		}else {
			LOGGER.error("Compatible Data Mapping Not Found for Query : '{}'", dataViewMapping);
			InvalidDataMappingExecption ex = new InvalidDataMappingExecption(InvalidDataMappingExecption.COMPATIBLE_MAPPINGS_NULL_ERROR_MESSAGE);
			throw new InvalidQueryException(ex.getMessage(), ex);
		}
		
		return aggregationTransform;
	}
	
	private static AggregationTransform generateAggregationTransformForCategoricalMapping(TransformationDefinition userInput, CategoricalMapping categoricalMapping) 
			throws InvalidQueryException{
		
		AggregationTransform aggregationTransform = new AggregationTransform();
		
		Set<String> mappedFields = categoricalMapping.getMappedFieldIds();
		
		// The non-grouped lookup yields a single item, so the loop below runs once; ids without a
		// single role come back mapped to null and are skipped by the helper methods.
		CompiledDataRoleResponse compiledDataRoleResponse = userInput.getCompiledDataRole(mappedFields);
		Iterator<Map<String, CompiledSingleDataRole>> resultIterator = compiledDataRoleResponse.elementsIterator();
		
		Set<String> dimensionFields = new LinkedHashSet<>();
		dimensionFields.addAll(categoricalMapping.getCategories());
		String groupByField = categoricalMapping.getGroupBy();
		QueryUtility.addIfNotNull(dimensionFields, groupByField);
		
		Set<Dimension> dimensions 				= new LinkedHashSet<>();
		Set<Measure> measures 					= new LinkedHashSet<>();
		// Maps each column alias to the role ids that produced it. Dimensions and measures share
		// this map, so a dimension and a measure with the same alias get the same set. Example:
		// categories x and y that both yield alias a give a -> {x, y}.
		Map<String, Set<String>> aliasDataRoleMap = new HashMap<>();
		
		try {
			while(resultIterator.hasNext()) {
				
				Map<String, CompiledSingleDataRole> resultMap = resultIterator.next();
				
				createDimensionsForQuery(resultMap, groupByField, dimensions, dimensionFields, aliasDataRoleMap);			
							
				createMeasuresForQuery(resultMap, measures, categoricalMapping, aliasDataRoleMap);
	
			}	
		}catch (InvalidDataRoleException ex) {
			throw new InvalidQueryException(ex.getMessage(), ex);
		}
		
		
		// Role sets are attached only after every item is processed, so each column receives all
		// the role ids gathered for its alias.
		for(Dimension dimension : dimensions) {
			Set<String> dataRoles = aliasDataRoleMap.get(dimension.getColumnAlias());
			dimension.setDataRoles(dataRoles);
		}
		
		for(Measure measure : measures) {
			Set<String> dataRoles = aliasDataRoleMap.get(measure.getColumnAlias());
			measure.setDataRoles(dataRoles);
		}
		
		aggregationTransform.setDimensions(updateOrderOfDimention(dimensions));
		aggregationTransform.setMeasures(measures);
	
		
		return aggregationTransform;
	}


	/**
	 * Adds the dimensions generated from each present dimension field's role, in field order, and
	 * records the field id under each dimension's alias; fields absent or null in resultMap add
	 * nothing.
	 */
	private static void createDimensionsForQuery(Map<String, CompiledSingleDataRole> resultMap, String groupByField, Set<Dimension> dimensions,
			Set<String> dimensionFields, Map<String, Set<String>> aliasDataRoleMap) 
			throws InvalidDataRoleException {
		for(String dimensionField : dimensionFields) {
			
			CompiledSingleDataRole compiledSingleDataRole = resultMap.get(dimensionField);
			
			if(compiledSingleDataRole != null) {
				Set<Dimension> dimensionsObject = QueryUtility.generateDimenstionFromDataRole(compiledSingleDataRole);
				
				for(Dimension dimension : dimensionsObject) {
					// Any dimension field equal to the group-by id is flagged, whether it came
					// from the categories or from groupByField itself.
					if(dimensionField.equals(groupByField)) {
						dimension.setGroupBy(true);
					}
					
					Set<String> dataRole = aliasDataRoleMap.get(dimension.getColumnAlias());
					// Creates the alias entry the first time the alias appears, keeping role ids
					// in insertion order.
					if(dataRole == null) {
						dataRole = new LinkedHashSet<>();
						aliasDataRoleMap.put(dimension.getColumnAlias(), dataRole);
					}
					dataRole.add(dimensionField);
				}
			
				dimensions.addAll(dimensionsObject);
			}	
		}
	}

	/**
	 * Works like createDimensionsForQuery, but over the mapping's value ids and without any
	 * group-by flag.
	 */
	private static void createMeasuresForQuery(Map<String, CompiledSingleDataRole> resultMap, Set<Measure> measures,
			CategoricalMapping categoricalMapping, Map<String, Set<String>> aliasDataRoleMap) 
					throws InvalidDataRoleException {
		for(String measure : categoricalMapping.getValues()) {
			
			CompiledSingleDataRole compiledSingleDataRole = resultMap.get(measure);
			
			if(compiledSingleDataRole != null) {
				Set<Measure> measuresObject = QueryUtility.generateMeasuresFromDataRole(compiledSingleDataRole);
				
				Iterator<Measure> iterator = measuresObject.iterator();
				while(iterator.hasNext()) {
					Measure measureItem = iterator.next();
					
					Set<String> dataRole = aliasDataRoleMap.get(measureItem.getColumnAlias());
					if(dataRole == null) {
						dataRole = new LinkedHashSet<>();
						aliasDataRoleMap.put(measureItem.getColumnAlias(), dataRole);
					}
					
					dataRole.add(measure);
				}

				measures.addAll(measuresObject);
			}	
		}
	}

	/**
	 * Unlike the categorical path, every mapped field feeds both dimensions and measures from its
	 * compiled column info, no group-by is flagged and no data roles are attached.
	 */
	private static AggregationTransform generateAggregationTransformForTabularMapping(TransformationDefinition transformationDefinition, TabularMapping tabularMapping) 
			throws InvalidQueryException{
		
		AggregationTransform aggregationTransform = new AggregationTransform();
		
		Set<String> mappedFields = tabularMapping.getMappedFieldIds();
		
		CompiledDataRoleResponse compiledDataRoleResponse = transformationDefinition.getCompiledDataRole(mappedFields);
		Iterator<Map<String, CompiledSingleDataRole>> resultIterator = compiledDataRoleResponse.elementsIterator();
		
		Set<Dimension> dimensions 				= new LinkedHashSet<>();
		Set<Measure> measures 					= new LinkedHashSet<>();
		
		try {
			while(resultIterator.hasNext()) {
				
				Map<String, CompiledSingleDataRole> resultMap = resultIterator.next();
				
				for(String mappedField : mappedFields) {
					
					CompiledSingleDataRole compiledSingleDataRole = resultMap.get(mappedField);
					
					if(compiledSingleDataRole != null) {
						dimensions.addAll(QueryUtility.generateDimensionFromUserColumnInfo(compiledSingleDataRole.getCompiledColumnInfoList()
								,false));
						measures.addAll(QueryUtility.generateMeasureFromUserColumnInfo(compiledSingleDataRole.getCompiledColumnInfoList()
								,false));
					}
				}
			}
		}catch (InvalidDataRoleException ex) {
			throw new InvalidQueryException(ex.getMessage(), ex);
		}
		
		
		aggregationTransform.setDimensions(updateOrderOfDimention(dimensions));
		aggregationTransform.setMeasures(measures);
		
		return aggregationTransform;
	}
	
	/**
	 * Returns null for null input; otherwise returns a new sorted set holding every given
	 * dimension.
	 */
	private static Set<Dimension> updateOrderOfDimention(Set<Dimension> dimensions) {
		
		Set<Dimension> sortedSet = null;
		if(dimensions != null) {
			// Ties on limit return 1, never 0, so no two dimensions are treated as equal and the
			// TreeSet keeps every element. The resulting order puts dimensions with an aggregation
			// interval first, then those with only a reduction algorithm, then the rest. Within
			// each group, a smaller limit comes first, and one without a reduction algorithm last.
			sortedSet = new TreeSet<>(new Comparator<Dimension>() {
				// A null dimension sorts after all others, whichever side it is on.
				@Override
				public int compare(Dimension dim1, Dimension dim2) {
					
					if(dim1 == null) {
						return 1;
					}
					
					if(dim2 == null) {
						return -1;
					}
					
					
					if(dim1.getAggregationInterval() != null && dim2.getAggregationInterval() != null
							&& dim2.getReductionAlgorithm() != null && dim1.getReductionAlgorithm() != null) {
						if(dim1.getReductionAlgorithm().getLimit() > dim2.getReductionAlgorithm().getLimit()) {
							return 1;
						}else if(dim1.getReductionAlgorithm().getLimit() < dim2.getReductionAlgorithm().getLimit()) {
							return -1;
						}else {
							// Because TreeSet compares the element being added against those
							// already present, returning 1 on a tie keeps tied dimensions in the
							// input set's iteration order. Example: A with an interval and limit
							// 10, B with an interval and limit 5, C with only a limit of 3, and D
							// with neither come out as B, A, C, D.
							return 1;
						}
					}else if(dim1.getAggregationInterval() != null && dim2.getAggregationInterval() == null) {
						return -1;
					}else if(dim2.getAggregationInterval() != null && dim1.getAggregationInterval() == null) {
						return 1;
					}else {
						// Reached when both dimensions have an interval but at least one lacks a
						// reduction algorithm, or when neither has an interval.
						if(dim1.getReductionAlgorithm() == null) {
							return 1;
						}
						
						if(dim2.getReductionAlgorithm() == null) {
							return -1;
						}
						
						if(dim1.getReductionAlgorithm().getLimit() > dim2.getReductionAlgorithm().getLimit()) {
							return 1;
						}else if(dim1.getReductionAlgorithm().getLimit() < dim2.getReductionAlgorithm().getLimit()) {
							return -1;
						}else {
							return 1;
						}
					}
				}
			});
			
			sortedSet.addAll(dimensions);
		}
		
		return sortedSet;
	}
}

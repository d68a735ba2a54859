/*
 * Holds the full description of a query against one dataset: filters applied before and after
 * transformation, sort entries, an optional transformation, a row limit, selected columns, time
 * zone, flags and offset. The object round-trips through JSON via Serialize_JSON, and unknown
 * properties are skipped on read. Sort entries can be validated on insert through addSortQuery and
 * checked against the transformation's columns with validateQuery. copyObject mixes deep and
 * shared copies, so callers must know which parts of a copy are independent.
 */
package com.dorvitra.datastorequery.queries;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.dorvitra.datastorequery.common.Constants;
import com.dorvitra.datastorequery.exceptions.DataStoreQueryParsingException;
import com.dorvitra.datastorequery.exceptions.InvalidSortException;
import com.dorvitra.datastorequery.interfaces.CICloneable;
import com.dorvitra.datastorequery.queries.transformation.ReductionAlgorithm;
import com.dorvitra.platformsdk.utilities.Serialize_JSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Unknown properties are ignored, so JSON with extra fields still parses in
 * createDataStoreQueryObject instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class DataStoreQuery implements CICloneable<DataStoreQuery>{

	/**
	 * Stays null until addSortQuery or setSortQueries supplies entries; readers such as
	 * validateQuery check for null first.
	 */
	private List<SortQueryObject> sortQueries = null;
	private Constants.SortScope sortScope = Constants.SortScope.COMPLETE;
	private TransformationQueryObject transformationQueries = null;
	private String datasetId = null;
	private String datasetType = null;
	private OuterFilterObject preFilterQuery = null;
	private OuterFilterObject postFilterQuery = null;
	/**
	 * Null means no row limit; setViewDataLimit either installs a TOP limit here or clears it.
	 */
	private ReductionAlgorithm reductionAlgorithm= null;
	private List<String> selectedColumnIds = null;
	private String timeZone = null;
	private String nodeId = null;	
	private boolean addSystemColumns = false;
	private boolean fetchUserDeletedRecords = false;
	private boolean fetchCountOfMatchedRecords = false;
	private Long maxUniqueCountAllowed = null;
	private int offset = -1;

	
	/**
	 * @return the transformationQueries
	 */
	public TransformationQueryObject getTransformationQueries() {
		return transformationQueries;
	}
	/**
	 * @param transformationQueries the transformationQueries to set
	 */
	public void setTransformationQueries(
			TransformationQueryObject transformationQueries) {
		this.transformationQueries = transformationQueries;
	}
	/**
	 * @return the datasetId
	 */
	public String getDatasetId() {
		return datasetId;
	}
	/**
	 * @param datasetId the datasetId to set
	 */
	public void setDatasetId(String datasetId) {
		this.datasetId = datasetId;
	}
	/**
	 * @return the datasetType
	 */
	public String getDatasetType() {
		return datasetType;
	}
	/**
	 * @param datasetType the datasetType to set
	 */
	public void setDatasetType(String datasetType) {
		this.datasetType = datasetType;
	}


	/**
	 * @return the sortQueries
	 */
	public List<SortQueryObject> getSortQueries() {
		return sortQueries;
	}
	/**
	 * @param sortQueries the sortQueries to set
	 */
	public void setSortQueries(List<SortQueryObject> sortQueries) {
		this.sortQueries = sortQueries;
	}
	/**
	 * @return the preFilterQuery
	 */
	public OuterFilterObject getPreFilterQuery() {
		return preFilterQuery;
	}
	/**
	 * @param preFilterQuery the preFilterQuery to set
	 */
	public void setPreFilterQuery(OuterFilterObject preFilterQuery) {
		this.preFilterQuery = preFilterQuery;
	}
	/**
	 * @return the postFilterQuery
	 */
	public OuterFilterObject getPostFilterQuery() {
		return postFilterQuery;
	}
	/**
	 * @param postFilterQuery the postFilterQuery to set
	 */
	public void setPostFilterQuery(OuterFilterObject postFilterQuery) {
		this.postFilterQuery = postFilterQuery;
	}
	/**
	 * @return the timeZone
	 */
	public String getTimeZone() {
		return timeZone;
	}
	/**
	 * @param timeZone the timeZone to set
	 */
	public void setTimeZone(String timeZone) {
		// Only the label "GMT +5:30", in any letter case, is rewritten to the region ID
		// Asia/Kolkata; every other value, including null, is stored unchanged.
		if(timeZone != null){
			if("GMT +5:30".equalsIgnoreCase(timeZone)) {
				this.timeZone = "Asia/Kolkata";
				return;
			} 
		}
		this.timeZone = timeZone;
 	}
	
	/**
	 * Checks run before anything is appended, so a rejected entry leaves the list as it was.
	 */
	public void addSortQuery(SortQueryObject sortQueryObject) throws InvalidSortException {
		if(sortQueryObject == null){
			throw new InvalidSortException(InvalidSortException.SORT_QUERY_NULL_ERROR_MESSAGE);
		}
		
		ColumnInfo columnInfo = sortQueryObject.getColumnInfo();
		// A null ColumnInfo, a null column ID and an empty column ID all fail, and all three use
		// the same message.
		if (columnInfo == null || columnInfo.getColumnId() == null || columnInfo.getColumnId().isEmpty()) {
			throw new InvalidSortException(InvalidSortException.SORT_QUERY_NULL_ERROR_MESSAGE);
		}
		
		if (sortQueryObject.getDirection() == null) {
			throw new InvalidSortException(InvalidSortException.SORT_DIRECTION_MISSING_ERROR_MESSAGE);
		}
		
		// The list is created on the first valid entry, so a query that never sorts keeps this
		// field null.
		if (sortQueries == null) {
			sortQueries = new ArrayList<SortQueryObject>();
		}
		sortQueries.add(sortQueryObject);
	}
	
	@Override
	public DataStoreQuery copyObject(){
		DataStoreQuery copyQuery = new DataStoreQuery();
		if(preFilterQuery != null) {
			copyQuery.setPreFilterQuery(preFilterQuery.copyObject()); 			
		}
		if(postFilterQuery != null) {
			copyQuery.setPostFilterQuery(postFilterQuery.copyObject());
		}		
		if(sortQueries != null){
			copyQuery.sortQueries = new ArrayList<SortQueryObject>();
			for(SortQueryObject sortQueryObject:sortQueries){
				copyQuery.sortQueries.add(sortQueryObject);
			}
		}
		copyQuery.setDatasetId(datasetId);
		copyQuery.setDatasetType(datasetType);
		copyQuery.setTransformationQueries(transformationQueries);
		copyQuery.sortScope = sortScope;
		if(reductionAlgorithm != null) {
			copyQuery.setReductionAlgorithm(reductionAlgorithm.copyObject());
		}
		if(selectedColumnIds != null) {
			copyQuery.setSelectedColumnIds(new ArrayList<String>(selectedColumnIds));
		}
		// Assigned to the field directly, so the stored value is carried over exactly as it is.
		copyQuery.timeZone = timeZone;
		copyQuery.setNodeId(nodeId);
		copyQuery.setAddSystemColumns(addSystemColumns);
		copyQuery.setFetchUserDeletedRecords(fetchUserDeletedRecords);
		copyQuery.setFetchCountOfMatchedRecords(fetchCountOfMatchedRecords);
		copyQuery.setMaxUniqueCountAllowed(maxUniqueCountAllowed);
		copyQuery.setOffset(offset);
		return copyQuery;
	}
	/**
	 * @return the reductionAlgorithm
	 */
	public ReductionAlgorithm getReductionAlgorithm() {
		return reductionAlgorithm;
	}
	/**
	 * @param reductionAlgorithm the reductionAlgorithm to set
	 */
	public void setReductionAlgorithm(ReductionAlgorithm reductionAlgorithm) {
		this.reductionAlgorithm = reductionAlgorithm;
	}
	/**
	 * @return the selectedColumns
	 */
	public List<String> getSelectedColumnIds() {
		return selectedColumnIds;
	}
	/**
	 * @param selectedColumns the selectedColumns to set
	 */
	public void setSelectedColumnIds(List<String> selectedColumns) {
		this.selectedColumnIds = selectedColumns;
	}
	/**
	 * @return the sortScope
	 */
	public Constants.SortScope getSortScope() {
		return sortScope;
	}
	/**
	 * @param sortScope the sortScope to set
	 */
	public void setSortScope(Constants.SortScope sortScope) {
		this.sortScope = sortScope;
	}
	/**
	 * @return the nodeId
	 */
	public String getNodeId() {
		return nodeId;
	}
	/**
	 * @param nodeId the nodeId to set
	 */
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
	
	/**
	 * Wraps Jackson's JsonProcessingException in the checked DataStoreQueryParsingException, so
	 * callers handle a single exception type.
	 */
	public String createDataStoreQueryString() throws DataStoreQueryParsingException{
		String queryString = null;
		try {
			queryString = Serialize_JSON.getJSONString(this);
		} catch (JsonProcessingException e) {
			throw new DataStoreQueryParsingException(e);
		}
		return queryString;
	}

	public static DataStoreQuery createDataStoreQueryObject(
			String queryString) throws DataStoreQueryParsingException {
		// Null or empty text raises the unchecked IllegalArgumentException, while malformed JSON
		// raises the checked DataStoreQueryParsingException.
		if(queryString == null || queryString.isEmpty()){
			throw new IllegalArgumentException("Data Store Query cannot be null or empty");
		}
		DataStoreQuery queryObject = null;
		try {
			queryObject = (DataStoreQuery)Serialize_JSON.getObject(queryString, DataStoreQuery.class);
		} catch (IOException e) {
			throw new DataStoreQueryParsingException(e);
		}
		return queryObject;
	}

	/**
	 * The query is valid unless a transformation and sort entries both exist and some sort column
	 * is missing from the transformation. The check stops at the first such column and names it in
	 * the reason. With no transformation, every sort is accepted.
	 */
	public QueryValidatationResponse validateQuery() {
		QueryValidatationResponse queryValidationResponse = new QueryValidatationResponse(true);
		if(transformationQueries != null && sortQueries != null){
			for(SortQueryObject sortQuery:sortQueries){
				// Relies on each entry carrying a ColumnInfo, which addSortQuery guarantees for
				// entries added through it.
				String sortColumnId = sortQuery.getColumnInfo().getColumnId();
				if(!transformationQueries.isColumnExistInTransformation(sortColumnId)){
					queryValidationResponse.setValid(false);
					queryValidationResponse.setInvalidReason("Column Specified in Sort Query does not exist in aggregation schema column Id: "+sortColumnId);
					return queryValidationResponse;
				}
			}
		}
		return queryValidationResponse;
	}
	/**
	 * @return the addSystemColumns
	 */
	public boolean isAddSystemColumns() {
		return addSystemColumns;
	}
	/**
	 * @param addSystemColumns the addSystemColumns to set
	 */
	public void setAddSystemColumns(boolean addSystemColumns) {
		this.addSystemColumns = addSystemColumns;
	}
	/**
	 * @return the fetchUserDeletedRecords
	 */
	public boolean isFetchUserDeletedRecords() {
		return fetchUserDeletedRecords;
	}
	/**
	 * @param fetchUserDeletedRecords the fetchUserDeletedRecords to set
	 */
	public void setFetchUserDeletedRecords(boolean fetchUserDeletedRecords) {
		this.fetchUserDeletedRecords = fetchUserDeletedRecords;
	}
	
	/**
	 * Maps a record count onto the reduction algorithm. Zero or more sets a TOP limit of that many
	 * rows, so 100 gives TOP 100. Exactly -1 removes the limit. Any other negative value, such as
	 * -5, leaves the current algorithm unchanged.
	 */
	public void setViewDataLimit(int totalRecords) {
		if(totalRecords >= 0){
			ReductionAlgorithm algorithm = new ReductionAlgorithm(totalRecords,Constants.LimitCriteria.TOP);
			setReductionAlgorithm(algorithm);
		}else if( totalRecords == -1){
			setReductionAlgorithm(null);
		}
	}
	/**
	 * @return the fetchCountOfMatchedRecords
	 */
	public boolean isFetchCountOfMatchedRecords() {
		return fetchCountOfMatchedRecords;
	}
	/**
	 * @param fetchNoOfRecords the fetchCountOfMatchedRecords to set
	 */
	public void setFetchCountOfMatchedRecords(boolean fetchNoOfRecords) {
		this.fetchCountOfMatchedRecords = fetchNoOfRecords;
	}
	public Long getMaxUniqueCountAllowed() {
		return maxUniqueCountAllowed;
	}
	public void setMaxUniqueCountAllowed(Long maxUniqueCountAllowed) {
		this.maxUniqueCountAllowed = maxUniqueCountAllowed;
	}
	public int getOffset() {
		return offset;
	}
	public void setOffset(int offset) {
		this.offset = offset;
	}
}

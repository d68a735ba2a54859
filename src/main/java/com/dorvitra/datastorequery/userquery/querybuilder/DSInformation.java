/*
 * Holds the data source id, the second id, an outer filter and the transformation definition for
 * one request. A static check confirms the required parts are present.
 */
package com.dorvitra.datastorequery.userquery.querybuilder;

import com.dorvitra.datastorequery.queries.OuterFilterObject;
import com.dorvitra.datastorequery.userquery.object.TransformationDefinition;

public class DSInformation {
	private String dsId = null;
	private String dstId = null;
	private OuterFilterObject filterQueries = null;
	private TransformationDefinition transformationDefinition = null;

	public DSInformation() {

	}

	public String getDsId() {
		return dsId;
	}

	public void setDsId(String dsId) {
		this.dsId = dsId;
	}

	public String getDstId() {
		return dstId;
	}

	public void setDstId(String dstId) {
		this.dstId = dstId;
	}

	public OuterFilterObject getFilterQueries() {
		return filterQueries;
	}

	public void setFilterQueries(OuterFilterObject filterQueries) {
		this.filterQueries = filterQueries;
	}

	public TransformationDefinition getTransformationDefinition() {
		return transformationDefinition;
	}

	public void setTransformationDefinition(
			TransformationDefinition transformationDefinition) {
		this.transformationDefinition = transformationDefinition;
	}

	
	/**
	 * A null argument is invalid. Otherwise the result is false if the transformation definition
	 * fails its own isValid check, or if either id is null or empty. Every check runs, but any
	 * single failure makes the result false. The filter is not checked.
	 */
	public static boolean isValid(DSInformation dsInformation){
		boolean isValid = true;
		if(dsInformation == null){
			isValid = false;
		}else{
			if(!TransformationDefinition.isValid(dsInformation.getTransformationDefinition()))
				isValid = false;
			if(dsInformation.getDsId() == null || dsInformation.getDsId().isEmpty())
				isValid = false;
			if(dsInformation.getDstId() == null || dsInformation.getDstId().isEmpty())
				isValid = false;
				
		}
		
		return isValid;
	}
	
	
	/**
	 * Leaves filterQueries out of the string form.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DSInformation [dsId=").append(dsId).append(", dstId=")
				.append(dstId).append(", transformationDefinition=")
				.append(transformationDefinition).append("]");
		return builder.toString();
	}
}

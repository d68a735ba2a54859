package com.dorvitra.datastorequery;

import com.dorvitra.datastorequery.userquery.common.QueryUtility;
import com.dorvitra.datastorequery.userquery.object.DataQueryInput;
import com.dorvitra.platformsdk.utilities.Serialize_JSON;

import java.io.IOException;

/**
 * Builds query inputs from JSON as a caller does. JSON is written with single quotes here and
 * turned into double quotes before it is read.
 */
public final class Inputs {

	/** Data roles of the dataset type "sales"; one of each kind that the builders read. */
	public static final String SALES_ROLES = "{"
			+ "'category':[{'columnId':'product','columnAliasId':'product','columnAliasName':'Product'}],"
			+ "'region':[{'columnId':'region','columnAliasId':'region','reductionAlgorithm':{'limit':5,'limitCriteria':'TOP'}}],"
			+ "'period':[{'columnId':'order_date','columnAliasId':'order_month','aggregationInterval':'MONTH'}],"
			+ "'week':[{'columnId':'order_date','columnAliasId':'order_week','aggregationInterval':'WEEK','reductionAlgorithm':{'limit':3,'limitCriteria':'TOP'}}],"
			+ "'revenue':[{'columnId':'amount','columnAliasId':'sum_amount','operation':{'operationId':'sum','operationName':'Sum'}}],"
			+ "'orders':[{'columnId':'order_id','columnAliasId':'count_orders','operation':{'operationId':'COUNT','operationName':'Count'}}],"
			+ "'places':[{'lat':[{'columnId':'home_lat'}],'lng':[{'columnId':'home_lng'}],'label':[{'columnId':'home_city'},{'columnId':'home_zip'}]},"
			+ "{'lat':[{'columnId':'work_lat'},{'columnId':'shop_lat'}],'lng':[{'columnId':'work_lng'}],'label':[{'columnId':'work_city'}]}],"
			+ "'visits':[{'columnId':'visit_id','columnAliasId':'visit_count','operation':{'operationId':'count','operationName':'Count'}}]}";

	private Inputs() {
	}

	public static String json(String singleQuoted) {
		return singleQuoted.replace('\'', '"');
	}

	/**
	 * A query input over dataset "ds1" of type "sales", whose filter "eu" the dataset carries, with
	 * the given data roles; extra holds
	 * further top-level properties, each starting with a comma.
	 */
	public static DataQueryInput read(String type, String mapping, String dataRoles, String extra) throws IOException {
		QueryUtility.getInstance();
		String definition = json("{'dstId':'sales','dataRoles':" + dataRoles + "}");
		String input = json("{'transformationType':'" + type + "','dataViewMapping':" + mapping
				+ ",'dsUserInputMap':{'ds1':{'dsId':'ds1','dstId':'sales','filterQueries':{'filterQueries':{'eu':{'queryId':'eu'}}}}}" + extra
				+ ",'transformationDefinitionMap':{'sales':") + Serialize_JSON.getJSONString(definition) + "}}";
		return (DataQueryInput) Serialize_JSON.getObject(input, DataQueryInput.class);
	}

	public static DataQueryInput read(String type, String mapping) throws IOException {
		return read(type, mapping, SALES_ROLES, "");
	}
}

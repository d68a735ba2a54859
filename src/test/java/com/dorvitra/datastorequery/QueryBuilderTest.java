/*
 * Tests for QueryBuilder that build a DataQueryInput from single-quoted JSON through Inputs.read,
 * pass it to the builder and check the DataStoreQuery it returns. Each test picks a transformation
 * type (AGGREGATE, CLUSTER or NONE) and a mapping whose entries name data roles. The tests then
 * read back dimensions, measures, cluster queries, column lists, dataset ids, filters, time zone
 * and limits. The refusal test checks the exact InvalidQueryException messages. Only the mapping
 * constants and the builder instance are shared; the filter test changes a query it builds itself.
 */
package com.dorvitra.datastorequery;

import static com.dorvitra.datastorequery.Inputs.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvitra.datastorequery.common.Constants.AggregationOperationType;
import com.dorvitra.datastorequery.common.Constants.FilterCondition;
import com.dorvitra.datastorequery.common.Constants.LimitCriteria;
import com.dorvitra.datastorequery.common.Constants.TransformationType;
import com.dorvitra.datastorequery.queries.DataStoreQuery;
import com.dorvitra.datastorequery.queries.FilterQueryObject;
import com.dorvitra.datastorequery.queries.transformation.AggregationTransform;
import com.dorvitra.datastorequery.queries.transformation.Dimension;
import com.dorvitra.datastorequery.queries.transformation.LocationClusterQuery;
import com.dorvitra.datastorequery.queries.transformation.Measure;
import com.dorvitra.datastorequery.queries.transformation.ReductionAlgorithm;
import com.dorvitra.datastorequery.queries.transformation.Transform;
import com.dorvitra.datastorequery.userquery.common.QueryUtility;
import com.dorvitra.datastorequery.userquery.exceptions.InvalidQueryException;
import com.dorvitra.datastorequery.userquery.object.DataQueryInput;
import com.dorvitra.datastorequery.userquery.object.DefinitionColumnInfo;
import com.dorvitra.datastorequery.userquery.querybuilder.QueryBuilder;
import com.dorvitra.platformsdk.utilities.Serialize_JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class QueryBuilderTest {

	/**
	 * Categories and groupBy name data roles from Inputs.SALES_ROLES. 'period' has a MONTH
	 * interval, 'region' has only a reduction algorithm and 'category' has neither, so one mapping
	 * covers each place in the dimension order.
	 */
	static final String CATEGORICAL = "{'categoricalMapping':{'categories':['category','region'],'groupBy':'period','values':['revenue','orders']}}";
	/**
	 * 'places' holds two groups whose 'lat', 'lng' and 'label' lists differ in length. No group
	 * carries 'seen_at', so the cluster test expects a null time column.
	 */
	static final String LOCATION = "{'locationClusterMapping':{'groupName':'places','latitudeColumn':'lat','longitudeColumn':'lng',"
			+ "'descriptionColumn':'label','timeLineColumn':'seen_at','markerMeasures':['visits']}}";
	/**
	 * 'last' sits in both 'name' and 'city', so table tests can show it is listed once. 'spend'
	 * has an operation, so table tests can show it is left out of a plain table.
	 */
	static final String TABLE_ROLES = "{'name':[{'columnId':'first'},{'columnId':'last'}],'city':[{'columnId':'city'},{'columnId':'last'}],"
			+ "'spend':[{'columnId':'amount','operation':{'operationId':'sum'}}]}";

	private final QueryBuilder builder = QueryBuilder.getInstance();

	/**
	 * Keeps the set's own iteration order, so comparing against a List checks order as well as
	 * membership.
	 */
	private static List<String> aliases(Set<Dimension> dimensions) {
		return dimensions.stream().map(Dimension::getColumnAlias).collect(Collectors.toList());
	}

	private static List<String> columnIds(Transform transform) {
		return transform.getColumnInfoList().stream().map(DefinitionColumnInfo::getColumnId).collect(Collectors.toList());
	}

	/**
	 * Returns the exception text so refusals can compare whole messages; the call must throw
	 * InvalidQueryException or the assertion fails.
	 */
	private static String message(String type, String mapping) {
		return assertThrows(InvalidQueryException.class,
				() -> QueryBuilder.getInstance().getDataStoreQuery(Inputs.read(type, mapping))).getMessage();
	}

	@Test
	void aggregateQueryFromCategoricalMapping() throws Exception {
		// Extra top-level fields end up as: filterQueries sets the post-filter condition,
		// containerId becomes the node id, 'GMT +5:30' becomes 'Asia/Kolkata' and viewDataLimit
		// 100 becomes a TOP reduction of 100.
		DataQueryInput input = Inputs.read("AGGREGATE", CATEGORICAL, Inputs.SALES_ROLES,
				",'filterQueries':{'filterCondition':'OR'},'sortQueries':[{'columnInfo':{'columnId':'amount'},'direction':'DESCENDING'}],"
						+ "'containerId':'node-1','clientTimeZone':'GMT +5:30','viewDataLimit':100");
		DataStoreQuery query = builder.getDataStoreQuery(input);

		assertEquals(TransformationType.AGGREGATE, query.getTransformationQueries().getTransformationType());
		AggregationTransform aggregation = query.getTransformationQueries().getAggregationTransform();
		// interval first, then reduction only, then the rest
		assertEquals(List.of("order_month", "region", "product"), aliases(aggregation.getDimensions()));
		List<Dimension> dimensions = new ArrayList<>(aggregation.getDimensions());
		// order_month comes from the groupBy role 'period', so it is the group-by dimension;
		// product, from a category, is not.
		assertTrue(dimensions.get(0).isGroupBy());
		assertFalse(dimensions.get(2).isGroupBy());
		assertEquals(Set.of("category"), dimensions.get(2).getDataRoles());
		// within the interval group, a reduction algorithm comes first whatever the input order
		assertEquals(List.of("order_week", "order_month"), aliases(builder.getDataStoreQuery(Inputs.read("AGGREGATE",
				"{'categoricalMapping':{'categories':['week','period'],'values':['revenue']}}")).getTransformationQueries().getAggregationTransform().getDimensions()));

		List<Measure> measures = new ArrayList<>(aggregation.getMeasures());
		// Measures follow the order of the 'values' list. Operation id 'sum' in lower case and
		// 'COUNT' in upper case both map to their enum constants.
		assertEquals(2, measures.size());
		assertEquals(AggregationOperationType.SUM, measures.get(0).getAggregationType());
		assertEquals(AggregationOperationType.COUNT, measures.get(1).getAggregationType());
		// The storage alias is QueryUtility.convertToSHAString of the alias id, checked here to be
		// 64 characters long.
		assertEquals(64, measures.get(0).getStorageColumnAlias().length());
		assertEquals(QueryUtility.convertToSHAString("sum_amount"), measures.get(0).getStorageColumnAlias());
		assertEquals(Set.of("revenue"), measures.get(0).getDataRoles());

		assertEquals("ds1", query.getDatasetId());
		assertEquals("sales", query.getDatasetType());
		// The pre-filter comes from the dataset entry's filterQueries ('eu'); the post-filter
		// comes from the top-level filterQueries.
		assertNotNull(query.getPreFilterQuery().getFilterQuery("eu"));
		assertEquals(FilterCondition.OR, query.getPostFilterQuery().getFilterCondition());
		assertEquals("amount", query.getSortQueries().get(0).getColumnInfo().getColumnId());
		assertEquals("node-1", query.getNodeId());
		assertEquals("Asia/Kolkata", query.getTimeZone());
		assertEquals(new ReductionAlgorithm(100, LimitCriteria.TOP), query.getReductionAlgorithm());
	}

	@Test
	void dimensionCollectsEveryRoleOfItsAlias() throws Exception {
		// Two roles point at the same column and alias, so the builder should merge them into one
		// Dimension rather than make two.
		String roles = "{'category':[{'columnId':'product','columnAliasId':'product'}],'again':[{'columnId':'product','columnAliasId':'product'}],"
				+ "'revenue':[{'columnId':'amount','columnAliasId':'sum_amount','operation':{'operationId':'sum'}}]}";
		DataStoreQuery query = builder.getDataStoreQuery(Inputs.read("AGGREGATE",
				"{'categoricalMapping':{'categories':['category','again'],'values':['revenue']}}", roles, ""));
		Set<Dimension> dimensions = query.getTransformationQueries().getAggregationTransform().getDimensions();
		assertEquals(1, dimensions.size());
		assertEquals(Set.of("category", "again"), dimensions.iterator().next().getDataRoles());
	}

	@Test
	void aggregateQueryFromTabularMapping() throws Exception {
		String tabular = "'tabularMapping':{'columns':['category','revenue','orders']}";
		// The second mapping adds a categorical mapping with no values, which refusals shows is
		// rejected on its own. Next to a tabular mapping it changes nothing: both runs give one
		// dimension and the measures in column order.
		for (String mapping : List.of("{" + tabular + "}", "{'categoricalMapping':{'categories':['category']}," + tabular + "}")) {
			AggregationTransform aggregation = builder.getDataStoreQuery(Inputs.read("AGGREGATE", mapping))
					.getTransformationQueries().getAggregationTransform();
			assertEquals(List.of("product"), aliases(aggregation.getDimensions()));
			assertEquals(List.of("sum_amount", "count_orders"),
					aggregation.getMeasures().stream().map(Measure::getColumnAlias).collect(Collectors.toList()));
		}
	}

	@Test
	void locationClusterQueryPerLatitudeLongitudePair() throws Exception {
		DataStoreQuery query = builder.getDataStoreQuery(Inputs.read("CLUSTER", LOCATION));
		Set<LocationClusterQuery> queries = query.getTransformationQueries().getClusterTransform().getLocationClusterQuery();

		// A TreeSet compares the pairs without depending on the order of the cluster query set.
		Set<String> pairs = new TreeSet<>();
		for (LocationClusterQuery clusterQuery : queries) {
			pairs.add(clusterQuery.getLattitudeColumnInfo().getColumnId() + "/" + clusterQuery.getLongitudeColumnInfo().getColumnId()
					+ "/" + clusterQuery.getDescriptionColumnInfo().getColumnId());
			assertNull(clusterQuery.getTimeColumnInfo());
			// markerMeasures 'visits' resolves to the visit_id column for every pair.
			assertEquals(List.of("visit_id"), clusterQuery.getMeasureValues().stream()
					.map(measure -> measure.getColumnInfo().getColumnId()).collect(Collectors.toList()));
		}
		// home: description trimmed to one; work: longitude and description padded to two
		assertEquals(Set.of("home_lat/home_lng/home_city", "shop_lat/work_lng/work_city", "work_lat/work_lng/work_city"), pairs);
	}

	@Test
	void plainTableQuery() throws Exception {
		Transform tabular = builder.getDataStoreQuery(Inputs.read("NONE", "{'tabularMapping':{'columns':['name','city','spend']}}", TABLE_ROLES, ""))
				.getTransformationQueries().getTransform();
		// name, city and spend give first, last and city. 'last' appears once, and 'spend', which
		// has an operation, is dropped.
		assertEquals(List.of("first", "last", "city"), columnIds(tabular));

		// When both raw and tabular mappings are given, only the raw columns are used.
		Transform raw = builder.getDataStoreQuery(Inputs.read("NONE",
				"{'rawDataMapping':{'columns':['city']},'tabularMapping':{'columns':['name']}}", TABLE_ROLES, ""))
				.getTransformationQueries().getTransform();
		assertEquals(List.of("city", "last"), columnIds(raw));

		// With NONE, a null mapping gives no transform instead of the refusal that AGGREGATE and
		// CLUSTER give.
		DataStoreQuery unmapped = builder.getDataStoreQuery(Inputs.read("NONE", "null", TABLE_ROLES, ""));
		assertEquals(TransformationType.NONE, unmapped.getTransformationQueries().getTransformationType());
		assertNull(unmapped.getTransformationQueries().getTransform());
	}

	@Test
	void queryWithoutTransformationDefinition() throws Exception {
		String in = "'dsUserInputMap':{'in':{'dsId':'in','dstId':'raw','filterQueries':{'filterCondition':'OR'}}}";
		String out = "'dsUserOutputtMap':{'out':{'dsId':'out','dstId':'raw','filterQueries':{'filterCondition':'AND'}}}";
		List<String> selected = List.of("a", "b");
		// Tries the input map alone, the output map alone, and both together.
		for (String maps : List.of(in, out, in + "," + out)) {
			DataQueryInput input = (DataQueryInput) Serialize_JSON.getObject(
					json("{'transformationType':'CLUSTER','transformationDefinitionMap':{}," + maps + "}"), DataQueryInput.class);
			// There is no transformation definition here, so the caller passes the selected column
			// ids directly; the cluster transform stays null.
			DataStoreQuery query = builder.getDataStoreQueryForEmptyTransformationDefinition(input, selected);
			assertEquals(TransformationType.CLUSTER, query.getTransformationQueries().getTransformationType());
			assertNull(query.getTransformationQueries().getClusterTransform());
			assertEquals(selected, query.getSelectedColumnIds());
			// When an output dataset exists, it gives the dataset id and the post-filter.
			if (maps.contains("out")) {
				assertEquals("out", query.getDatasetId());
				assertEquals(FilterCondition.AND, query.getPostFilterQuery().getFilterCondition());
			} else {
				assertEquals("in", query.getDatasetId());
			}
			// A pre-filter exists only when the input map is present.
			assertEquals(maps.contains("in"), query.getPreFilterQuery() != null);
		}
	}

	@Test
	void filtersAddedToMatchingDataset() throws Exception {
		DataStoreQuery query = builder.getDataStoreQuery(Inputs.read("AGGREGATE", CATEGORICAL));
		Map<String, FilterQueryObject> filters = Map.of("new", new FilterQueryObject("new", FilterCondition.AND));
		String text = query.createDataStoreQueryString();

		// The string form parses the query, adds filters only when the dataset id matches, returns
		// the text unchanged for another id and returns null when the text does not parse.
		String updated = builder.addFilterQueriesToDS(text, "ds1", filters);
		assertNotNull(DataStoreQuery.createDataStoreQueryObject(updated).getPreFilterQuery().getFilterQuery("new"));
		assertEquals(text, builder.addFilterQueriesToDS(text, "other", filters));
		assertNull(builder.addFilterQueriesToDS("{not json", "ds1", filters));

		// This has to run before the matching call below, because that call changes this same
		// query in place.
		assertNull(builder.addFilterQueriesToDS(query, "other", filters).getPreFilterQuery().getFilterQuery("new"));
		// With a matching id, the object form returns the same query with 'new' added and 'eu'
		// kept.
		assertSame(query, builder.addFilterQueriesToDS(query, "ds1", filters));
		assertNotNull(query.getPreFilterQuery().getFilterQuery("new"));
		assertNotNull(query.getPreFilterQuery().getFilterQuery("eu"));
	}

	@Test
	void refusals() throws Exception {
		// NETWORKGRAPH is refused as a transformation type even though the mapping is valid.
		assertEquals("Invalid Transformation Type Detected", message("NETWORKGRAPH", CATEGORICAL));
		assertEquals("Required Data Mapping Definition Found to be Null", message("AGGREGATE", "null"));
		assertEquals("Required Data Mapping Definition Found to be Null", message("CLUSTER", "null"));
		// A categorical mapping without values is refused for AGGREGATE.
		assertEquals("Compatible Mappings not Provided in View", message("AGGREGATE", "{'categoricalMapping':{'categories':['category']}}"));
		// CLUSTER needs a location cluster mapping, so a categorical one is refused.
		assertEquals("Compatible Mappings not Provided in View", message("CLUSTER", CATEGORICAL));
		// An empty column list counts as no compatible mapping.
		assertEquals("Compatible Mappings not Provided in View", message("NONE", "{'tabularMapping':{'columns':[]}}"));
		// groupName and longitudeColumn are missing.
		assertEquals("Required Data Mapping Properties Found to be Null or Empty",
				message("CLUSTER", "{'locationClusterMapping':{'latitudeColumn':'lat'}}"));
		// 'none' is not a key of any places group, so no latitude and longitude pair can be
		// formed.
		assertEquals("Invalid Location Transformation Generated",
				message("CLUSTER", "{'locationClusterMapping':{'groupName':'places','latitudeColumn':'lat','longitudeColumn':'none'}}"));
		// 'revenue' has an operation, so it cannot be used as a category.
		assertEquals("Operation is provided in Dimension Field",
				message("AGGREGATE", "{'categoricalMapping':{'categories':['revenue'],'values':['orders']}}"));
		// 'region' has no operation, so it cannot be used as a value.
		assertEquals("Missing operation in measure field",
				message("AGGREGATE", "{'categoricalMapping':{'categories':['category'],'values':['region']}}"));
	}
}

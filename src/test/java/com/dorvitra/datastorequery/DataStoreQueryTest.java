/*
 * Tests DataStoreQuery and its filter and sort parts. They cover JSON round-trips of built
 * queries, validation of sorts against the aggregation, the rules for adding sorts and filters,
 * how viewDataLimit maps to a reduction algorithm, and deep copies. Queries are built either
 * through the QueryBuilder singleton from Inputs fixtures or directly from constructors.
 */
package com.dorvitra.datastorequery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvitra.datastorequery.common.Constants.FilterCondition;
import com.dorvitra.datastorequery.common.Constants.FilterCriteria;
import com.dorvitra.datastorequery.common.Constants.LimitCriteria;
import com.dorvitra.datastorequery.common.Constants.MissingFieldSortDirection;
import com.dorvitra.datastorequery.common.Constants.SortDirection;
import com.dorvitra.datastorequery.exceptions.DataStoreQueryParsingException;
import com.dorvitra.datastorequery.exceptions.InvalidFilterException;
import com.dorvitra.datastorequery.exceptions.InvalidSortException;
import com.dorvitra.datastorequery.queries.ColumnInfo;
import com.dorvitra.datastorequery.queries.DataStoreQuery;
import com.dorvitra.datastorequery.queries.FilterQuery;
import com.dorvitra.datastorequery.queries.FilterQueryObject;
import com.dorvitra.datastorequery.queries.NamedFilterQueryObject;
import com.dorvitra.datastorequery.queries.OuterFilterObject;
import com.dorvitra.datastorequery.queries.QueryValidatationResponse;
import com.dorvitra.datastorequery.queries.SortQueryObject;
import com.dorvitra.datastorequery.queries.transformation.ReductionAlgorithm;
import com.dorvitra.datastorequery.userquery.querybuilder.QueryBuilder;

import java.util.List;

import org.junit.jupiter.api.Test;

class DataStoreQueryTest {

	/**
	 * Builds a sort whose alias id equals its column id, so only the id and the direction vary
	 * between cases.
	 */
	private static SortQueryObject sort(String columnId, SortDirection direction) {
		return new SortQueryObject(new ColumnInfo(columnId, columnId, null), direction);
	}

	@Test
	void queryJsonReadsBackTheSame() throws Exception {
		// One input for each transformation type: aggregate with a categorical mapping, cluster
		// with the location mapping, and none with a tabular mapping. Each input also gets a sort
		// on "amount" and a view limit of 10.
		String[][] inputs = { { "AGGREGATE", "{'categoricalMapping':{'categories':['category','region'],'groupBy':'period','values':['orders','revenue']}}" }, { "CLUSTER", QueryBuilderTest.LOCATION },
				{ "NONE", "{'tabularMapping':{'columns':['category','period','revenue']}}" } };
		for (String[] input : inputs) {
			DataStoreQuery query = QueryBuilder.getInstance().getDataStoreQuery(Inputs.read(input[0], input[1], Inputs.SALES_ROLES,
					",'sortQueries':[{'columnInfo':{'columnId':'amount'},'direction':'ASCENDING'}],'viewDataLimit':10"));
			String text = query.createDataStoreQueryString();
			// Reading the text back and writing it again must give identical text, and the
			// reduction algorithm must survive the round trip.
			DataStoreQuery read = DataStoreQuery.createDataStoreQueryObject(text);
			assertEquals(text, read.createDataStoreQueryString());
			assertEquals(query.getReductionAlgorithm(), read.getReductionAlgorithm());
		}
		// Null or empty text is an argument error, while truncated JSON is a parsing error, so
		// callers can tell the two cases apart.
		assertThrows(IllegalArgumentException.class, () -> DataStoreQuery.createDataStoreQueryObject(null));
		assertThrows(IllegalArgumentException.class, () -> DataStoreQuery.createDataStoreQueryObject(""));
		assertThrows(DataStoreQueryParsingException.class, () -> DataStoreQuery.createDataStoreQueryObject("{\"datasetId\":"));
	}

	@Test
	void sortOnColumnMissingFromAggregationIsInvalid() throws Exception {
		DataStoreQuery query = QueryBuilder.getInstance().getDataStoreQuery(Inputs.read("AGGREGATE", QueryBuilderTest.CATEGORICAL));
		// Both sort columns are part of the aggregation built from the categorical fixture, so the
		// query stays valid.
		query.addSortQuery(sort("amount", SortDirection.ASCENDING));
		query.addSortQuery(sort("product", SortDirection.ASCENDING));
		assertTrue(query.validateQuery().isValid());

		// One sort on a column absent from the aggregation makes the whole query invalid, and the
		// reason names that column id.
		query.addSortQuery(sort("missing", SortDirection.DESCENDING));
		QueryValidatationResponse response = query.validateQuery();
		assertFalse(response.isValid());
		assertEquals("Column Specified in Sort Query does not exist in aggregation schema column Id: missing", response.getInvalidReason());
	}

	@Test
	void sortRules() throws Exception {
		DataStoreQuery query = new DataStoreQuery();
		// A null sort and a sort whose column id is empty both fail with the same null message.
		assertEquals(InvalidSortException.SORT_QUERY_NULL_ERROR_MESSAGE,
				assertThrows(InvalidSortException.class, () -> query.addSortQuery(null)).getMessage());
		assertEquals(InvalidSortException.SORT_QUERY_NULL_ERROR_MESSAGE,
				assertThrows(InvalidSortException.class, () -> query.addSortQuery(sort("", SortDirection.ASCENDING))).getMessage());
		assertEquals(InvalidSortException.SORT_DIRECTION_MISSING_ERROR_MESSAGE,
				assertThrows(InvalidSortException.class, () -> query.addSortQuery(sort("a", null))).getMessage());
		// Duplicates are kept: adding an equal sort twice gives two entries.
		query.addSortQuery(sort("a", SortDirection.ASCENDING));
		query.addSortQuery(sort("a", SortDirection.ASCENDING));
		assertEquals(2, query.getSortQueries().size());

		SortQueryObject first = sort("a", SortDirection.ASCENDING);
		first.setMissingFieldDirection(MissingFieldSortDirection.FIRST);
		// copyObject keeps the missing-field direction.
		assertEquals(MissingFieldSortDirection.FIRST, first.copyObject().getMissingFieldDirection());
	}

	@Test
	void viewDataLimitAndCopy() throws Exception {
		DataStoreQuery query = new DataStoreQuery();
		// A limit of 0 gives TOP with limit 0, and 10 gives limit 11, one more than requested. A
		// later -5 leaves the limit at 11, while -1 clears the algorithm to null.
		query.setViewDataLimit(0);
		assertEquals(new ReductionAlgorithm(0, LimitCriteria.TOP), query.getReductionAlgorithm());
		query.setViewDataLimit(10);
		assertEquals(11, query.getReductionAlgorithm().getLimit());
		query.setViewDataLimit(-5);
		assertEquals(11, query.getReductionAlgorithm().getLimit());
		query.setViewDataLimit(-1);
		assertNull(query.getReductionAlgorithm());

		query.setDatasetId("ds1");
		query.setPreFilterQuery(new OuterFilterObject());
		query.getPreFilterQuery().addFilterQuery(new FilterQueryObject("f", FilterCondition.AND));
		query.addSortQuery(sort("a", SortDirection.ASCENDING));
		// The copy has its own pre-filter object, equal in content but a different instance. It
		// keeps a null post-filter null and owns its own sort list, so adding a sort to the copy
		// leaves the original with one sort.
		DataStoreQuery copy = query.copyObject();
		assertEquals("ds1", copy.getDatasetId());
		assertNotSame(query.getPreFilterQuery(), copy.getPreFilterQuery());
		assertEquals(query.getPreFilterQuery(), copy.getPreFilterQuery());
		assertNull(copy.getPostFilterQuery());
		copy.addSortQuery(sort("b", SortDirection.ASCENDING));
		assertEquals(1, query.getSortQueries().size());

		// With every optional field set, the copy must still write exactly the same JSON text as
		// the original.
		query.setViewDataLimit(10);
		query.setTimeZone("UTC");
		query.setSelectedColumnIds(List.of("a"));
		query.setOffset(20);
		query.setFetchCountOfMatchedRecords(true);
		assertEquals(query.createDataStoreQueryString(), query.copyObject().createDataStoreQueryString());
	}

	@Test
	void outerFilterRules() throws Exception {
		OuterFilterObject outer = new OuterFilterObject();
		// A new outer filter defaults to AND.
		assertEquals(FilterCondition.AND, outer.getFilterCondition());
		assertEquals("Filter Query Can Not be Null Or Empty",
				assertThrows(InvalidFilterException.class, () -> outer.addFilterQuery(null)).getMessage());
		// A null filter and an empty filter id fail with different messages.
		assertEquals("Filter Query ID Can Not be Null Or Empty", assertThrows(InvalidFilterException.class,
				() -> outer.addFilterQuery(new FilterQueryObject("", FilterCondition.OR))).getMessage());
		FilterQueryObject second = new FilterQueryObject("f", FilterCondition.OR);
		// A second filter with the same id "f" replaces the first. Deleting returns the filter
		// that was removed, and a later lookup finds nothing.
		outer.addFilterQuery(new FilterQueryObject("f", FilterCondition.AND));
		outer.addFilterQuery(second);
		assertSame(second, outer.getFilterQuery("f"));
		assertSame(second, outer.deleteFilterQuery("f"));
		assertNull(outer.getFilterQuery("f"));
	}

	@Test
	void filterQueryRules() throws Exception {
		FilterQueryObject filter = new FilterQueryObject("f", FilterCondition.AND);
		assertEquals(InvalidFilterException.FILTER_QUERY_NULL_ERROR_MESSAGE,
				assertThrows(InvalidFilterException.class, () -> filter.addFilterQuery(null)).getMessage());
		// A filter whose ColumnInfo has a null column id is refused, even though its alias id is
		// set.
		assertEquals(InvalidFilterException.COLUMN_INFO_NULL_ERROR_MESSAGE, assertThrows(InvalidFilterException.class,
				() -> filter.addFilterQuery(new FilterQuery(FilterCriteria.EQUALS, new ColumnInfo(null, "a", null)))).getMessage());
		// Equal filter queries are both kept in the list, while inner filters are keyed by id, so
		// a second "in" replaces the first.
		filter.addFilterQuery(new FilterQuery(FilterCriteria.EQUALS, new ColumnInfo("a", "a", null)));
		filter.addFilterQuery(new FilterQuery(FilterCriteria.EQUALS, new ColumnInfo("a", "a", null)));
		assertEquals(2, filter.getQueries().size());

		FilterQueryObject inner = new FilterQueryObject("in", FilterCondition.OR);
		filter.addInnerFilterQuery(new FilterQueryObject("in", FilterCondition.AND));
		filter.addInnerFilterQuery(inner);
		assertEquals(1, filter.getInnerQueries().size());
		assertSame(inner, filter.getInnerQueries().get("in"));
	}

	@Test
	void namedFilterListAndMap() {
		NamedFilterQueryObject named = new NamedFilterQueryObject();
		// With no inner queries, the conversion gives an empty list rather than null.
		assertTrue(named.populateInnerQueriesListFromMap().isEmpty());
		FilterQueryObject later = new FilterQueryObject("x", FilterCondition.OR);
		// Building the map from a list with two "x" entries keeps the later one; converting back
		// gives two entries, one for each id.
		named.setInnerQueriesList(List.of(new FilterQueryObject("x", FilterCondition.AND), later, new FilterQueryObject("y", FilterCondition.AND)));
		named.setInnerQueries(named.populateInnerQueriesMapFromList());
		assertEquals(2, named.getInnerQueries().size());
		assertSame(later, named.getInnerQueries().get("x"));
		assertEquals(2, named.populateInnerQueriesListFromMap().size());
		// Resetting leaves an empty map, not null.
		named.resetInnerQueriesMap();
		assertNotNull(named.getInnerQueries());
		assertTrue(named.getInnerQueries().isEmpty());
	}
}

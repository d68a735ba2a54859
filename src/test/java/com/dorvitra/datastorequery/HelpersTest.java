/*
 * Tests the static helpers used in query building. These cover case-insensitive enum lookups, file
 * reading and digests in QueryUtility, padding or trimming column lists to a reference length, and
 * turning compiled column lists into dimensions and measures. Columns are built through
 * DefinitionColumnInfo.generateUserInputColumnInfo from small maps, so these tests also show which
 * items that method accepts.
 */
package com.dorvitra.datastorequery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvitra.datastorequery.common.Constants.AggregationInterval;
import com.dorvitra.datastorequery.common.Constants.AggregationOperationType;
import com.dorvitra.datastorequery.common.Constants.FilterCriteria;
import com.dorvitra.datastorequery.common.Constants.LimitCriteria;
import com.dorvitra.datastorequery.common.Constants.TransformationType;
import com.dorvitra.datastorequery.queries.transformation.Dimension;
import com.dorvitra.datastorequery.queries.transformation.Measure;
import com.dorvitra.datastorequery.userquery.common.QueryUtility;
import com.dorvitra.datastorequery.userquery.exceptions.InvalidDataRoleException;
import com.dorvitra.datastorequery.userquery.object.CompiledSingleDataRole;
import com.dorvitra.datastorequery.userquery.object.DefinitionColumnInfo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HelpersTest {

	/**
	 * Builds the raw map a role list would hold, with a nested operation map when an operationId
	 * is given, and compiles it into a column.
	 */
	private static DefinitionColumnInfo column(String columnId, String operationId) {
		Map<String, Object> item = operationId == null ? Map.of("columnId", columnId)
				: Map.of("columnId", columnId, "operation", Map.of("operationId", operationId));
		return DefinitionColumnInfo.generateUserInputColumnInfo(item);
	}

	private static List<DefinitionColumnInfo> columns(String... columnIds) {
		List<DefinitionColumnInfo> list = new ArrayList<>();
		for (String columnId : columnIds) {
			list.add(column(columnId, null));
		}
		return list;
	}

	@Test
	void namesParsed() {
		// Names match regardless of case, as "Cluster", "bottom" and "uniqueCount" show. A null or
		// unknown name throws IllegalArgumentException for every one of these enums.
		assertEquals(FilterCriteria.NOTEQUALS, FilterCriteria.getEnum("notEquals"));
		assertEquals(TransformationType.CLUSTER, TransformationType.getEnum("Cluster"));
		assertEquals(LimitCriteria.BOTTOM, LimitCriteria.getEnum("bottom"));
		assertEquals(AggregationOperationType.UNIQUECOUNT, AggregationOperationType.getEnum("uniqueCount"));
		assertEquals(AggregationInterval.HOUR_OF_DAY, AggregationInterval.getEnum("hour_of_day"));
		for (String bad : new String[] { null, "unknown" }) {
			assertThrows(IllegalArgumentException.class, () -> FilterCriteria.getEnum(bad));
			assertThrows(IllegalArgumentException.class, () -> TransformationType.getEnum(bad));
			assertThrows(IllegalArgumentException.class, () -> LimitCriteria.getEnum(bad));
			assertThrows(IllegalArgumentException.class, () -> AggregationOperationType.getEnum(bad));
			assertThrows(IllegalArgumentException.class, () -> AggregationInterval.getEnum(bad));
		}
	}

	@Test
	void fileDataAndDigest(@TempDir Path folder) throws Exception {
		// The file contains line breaks, and getFileData returns its text with them removed; a
		// missing file gives null rather than an exception.
		Path file = Files.writeString(folder.resolve("input.json"), "{\"a\":\n1}\n");
		assertEquals("{\"a\":1}", QueryUtility.getFileData(file.toString()));
		assertNull(QueryUtility.getFileData(folder.resolve("missing.json").toString()));

		QueryUtility.getInstance();
		String digest = QueryUtility.convertToSHAString("abc");
		// The digest comes back as uppercase hex, and a null input gives null.
		assertEquals("BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD", digest);
		assertNull(QueryUtility.convertToSHAString(null));

		// 2000 calls spread over parallel threads must all give one distinct result, which checks
		// that concurrent use gives the same digest.
		List<String> fromThreads = IntStream.range(0, 2000).parallel()
				.mapToObj(i -> QueryUtility.convertToSHAString("abc")).distinct().collect(Collectors.toList());
		assertEquals(List.of(digest), fromThreads);
	}

	@Test
	void listSizesCorrected() {
		// Padding to the reference size of 3 repeats the last element, so [x, y] becomes [x, y,
		// y]. A list longer than the reference cannot be padded and throws.
		List<DefinitionColumnInfo> padded = QueryUtility.correctListSizeReplicateLastElement(columns("a", "b", "c"), columns("x", "y"));
		// Fresh lists compare equal because DefinitionColumnInfo equality covers its fields rather
		// than identity.
		assertEquals(columns("x", "y", "y"), padded);
		assertThrows(IllegalArgumentException.class, () -> QueryUtility.correctListSizeReplicateLastElement(columns("a"), columns("x", "y")));

		// Trimming to the reference size of 1 cuts [x, y, z] down to [x], and a list shorter than
		// the reference throws.
		List<DefinitionColumnInfo> trimmed = QueryUtility.correctListSizeRemoveExcessElement(columns("a"), columns("x", "y", "z"));
		assertEquals(columns("x"), trimmed);
		assertThrows(IllegalArgumentException.class, () -> QueryUtility.correctListSizeRemoveExcessElement(columns("a", "b"), columns("x")));
	}

	@Test
	void dimensionsAndMeasuresFromColumns() throws Exception {
		// A map without a columnId, a map with an empty columnId, and a non-map item each compile
		// to null.
		assertNull(DefinitionColumnInfo.generateUserInputColumnInfo(Map.of("lat", List.of())));
		assertNull(DefinitionColumnInfo.generateUserInputColumnInfo(Map.of("columnId", "")));
		assertNull(DefinitionColumnInfo.generateUserInputColumnInfo("a"));

		// The list has two plain "a" columns and one "b" with operation max. The non-strict
		// helpers skip entries that do not fit and drop the duplicate "a", which gives one
		// dimension and one MAX measure.
		List<DefinitionColumnInfo> mixed = List.of(column("a", null), column("b", "max"), column("a", null));
		CompiledSingleDataRole role = new CompiledSingleDataRole();
		role.setCompiledColumnInfoList(mixed);

		Set<Dimension> dimensions = QueryUtility.generateDimensionFromUserColumnInfo(mixed, false);
		assertEquals(1, dimensions.size());
		assertEquals("a", dimensions.iterator().next().getColumnInfo().getColumnId());
		Set<Measure> measures = QueryUtility.generateMeasureFromUserColumnInfo(mixed, false);
		assertEquals(1, measures.size());
		assertEquals(AggregationOperationType.MAX, measures.iterator().next().getAggregationType());

		// The role-based helpers refuse the same mixed list. An operation in a dimension and a
		// measure without one each throw with their own message, and the measure helper in strict
		// mode throws too.
		assertEquals(InvalidDataRoleException.OPERATION_IN_DIMENSION_ERROR_MESSAGE,
				assertThrows(InvalidDataRoleException.class, () -> QueryUtility.generateDimenstionFromDataRole(role)).getMessage());
		assertEquals(InvalidDataRoleException.MISSING_OPERATION_IN_MEASURE_ERROR_MESSAGE,
				assertThrows(InvalidDataRoleException.class, () -> QueryUtility.generateMeasuresFromDataRole(role)).getMessage());
		assertThrows(InvalidDataRoleException.class, () -> QueryUtility.generateMeasureFromUserColumnInfo(mixed, true));
		// A null role, or a role with no columns, gives an empty set.
		assertTrue(QueryUtility.generateDimenstionFromDataRole(null).isEmpty());
		assertTrue(QueryUtility.generateMeasuresFromDataRole(new CompiledSingleDataRole()).isEmpty());
	}
}

/*
 * Tests reading a DataQueryInput and the transformation definitions inside it, using the Inputs
 * helper, which builds input JSON from single-quoted text. They cover the validity rules of
 * DataQueryInput, TransformationDefinition and DSInformation, and how data roles compile. Plain
 * roles compile to column lists, and grouped roles compile to one map per group element. Most
 * cases start from Inputs.read with the QueryBuilderTest.CATEGORICAL mapping, whose "sales"
 * definition holds the roles checked here.
 */
package com.dorvitra.datastorequery;

import static com.dorvitra.datastorequery.Inputs.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvitra.datastorequery.common.Constants.AggregationInterval;
import com.dorvitra.datastorequery.userquery.exceptions.InvalidDataRoleException;
import com.dorvitra.datastorequery.userquery.object.CompiledDataRoleResponse;
import com.dorvitra.datastorequery.userquery.object.CompiledSingleDataRole;
import com.dorvitra.datastorequery.userquery.object.DataQueryInput;
import com.dorvitra.datastorequery.userquery.object.DefinitionColumnInfo;
import com.dorvitra.datastorequery.userquery.object.TransformationDefinition;
import com.dorvitra.datastorequery.userquery.querybuilder.DSInformation;
import com.dorvitra.platformsdk.utilities.Serialize_JSON;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class DataQueryInputTest {

	/**
	 * Test JSON is written with single quotes and passed through Inputs.json before it is parsed
	 * into a definition.
	 */
	private static TransformationDefinition definition(String singleQuoted) throws Exception {
		return (TransformationDefinition) Serialize_JSON.getObject(json(singleQuoted), TransformationDefinition.class);
	}

	/**
	 * Reduces a compiled role to its column ids in their order, which keeps the list assertions
	 * short.
	 */
	private static List<String> columnIds(CompiledSingleDataRole role) {
		List<String> ids = new ArrayList<>();
		for (DefinitionColumnInfo column : role.getCompiledColumnInfoList()) {
			ids.add(column.getColumnId());
		}
		return ids;
	}

	@Test
	void inputReadAndChecked() throws Exception {
		DataQueryInput input = Inputs.read("AGGREGATE", QueryBuilderTest.CATEGORICAL);
		assertTrue(DataQueryInput.isValid(input));
		TransformationDefinition definition = input.getTransformationDefinition("sales");
		assertEquals("sales", definition.getDstId());
		assertEquals(AggregationInterval.MONTH,
				definition.getCompiledDataRole().get("period").getCompiledColumnInfoList().get(0).getAggregationInterval());
		// The grouped role "places" compiles to two group elements.
		assertEquals(2, definition.getCompiledGroupedDataRole().get("places").getGroupedDataRole().size());
		assertTrue(TransformationDefinition.isValid(definition));

		DSInformation information = new DSInformation();
		information.setDsId("ds1");
		information.setDstId("sales");
		information.setTransformationDefinition(definition);
		assertTrue(DSInformation.isValid(information));
		// An empty dsId alone makes the information invalid, even though the definition is still
		// valid.
		information.setDsId("");
		assertFalse(DSInformation.isValid(information));
		assertFalse(DSInformation.isValid(null));

		assertFalse(DataQueryInput.isValid(null));
		// Changing ds1's dstId away from "sales" is enough to make the whole input invalid.
		input.getDsUserInputMap().get("ds1").setDstId("other");
		assertFalse(DataQueryInput.isValid(input));
		input.setTransformationType(null);
		assertFalse(DataQueryInput.isValid(input));
		// The mapping text "null" leaves the input without a data view mapping, and the input is
		// refused.
		assertFalse(DataQueryInput.isValid(Inputs.read("AGGREGATE", "null")));
		// Empty data roles "{}" make the input invalid even when the mapping is valid.
		assertFalse(DataQueryInput.isValid(Inputs.read("AGGREGATE", QueryBuilderTest.CATEGORICAL, "{}", "")));
		// Mappings compare by content, so two raw mappings with different column lists are
		// unequal.
		assertNotEquals(Inputs.read("NONE", "{'rawDataMapping':{'columns':['category']}}").getDataViewMapping(),
				Inputs.read("NONE", "{'rawDataMapping':{'columns':['region']}}").getDataViewMapping());
	}

	@Test
	void definitionRules() throws Exception {
		assertFalse(TransformationDefinition.isValid(null));
		// Each case leaves out one requirement: no dstId, no roles, or an empty roles map. Only a
		// definition with both a dstId and a non-empty roles map passes.
		assertFalse(TransformationDefinition.isValid(definition("{'dataRoles':{'a':[{'columnId':'x'}]}}")));
		assertFalse(TransformationDefinition.isValid(definition("{'dstId':'d'}")));
		assertFalse(TransformationDefinition.isValid(definition("{'dstId':'d','dataRoles':{}}")));
		assertTrue(TransformationDefinition.isValid(definition("{'dstId':'d','dataRoles':{'a':[{'columnId':'x'}]}}")));
	}

	@Test
	void dataRolesCompile() throws Exception {
		TransformationDefinition definition = Inputs.read("AGGREGATE", QueryBuilderTest.CATEGORICAL).getTransformationDefinition("sales");
		assertEquals(List.of("product"), columnIds(definition.getCompiledDataRole().get("category")));
		// A grouped role is missing from the plain compiled map; it can be read only through
		// getCompiledDataRole with its group name.
		assertNull(definition.getCompiledDataRole().get("places"));

		// Asks for the roles "lat", "visits" and "none" inside the group "places". A role name
		// that the group lacks gives no entry rather than an error.
		CompiledDataRoleResponse grouped = definition.getCompiledDataRole("places", Set.of("lat", "visits", "none"));
		Iterator<Map<String, CompiledSingleDataRole>> items = grouped.elementsIterator();
		Map<String, CompiledSingleDataRole> home = items.next();
		assertEquals(List.of("home_lat"), columnIds(home.get("lat")));
		assertEquals(List.of("visit_id"), columnIds(home.get("visits")));
		assertNull(home.get("none"));
		// The second group element holds two lat columns in their listed order, and no element
		// follows it.
		assertEquals(List.of("work_lat", "shop_lat"), columnIds(items.next().get("lat")));
		assertFalse(items.hasNext());

		// With a null group name, the plain role comes back as a single element.
		Iterator<Map<String, CompiledSingleDataRole>> single = definition.getCompiledDataRole(null, Set.of("category")).elementsIterator();
		assertEquals(List.of("product"), columnIds(single.next().get("category")));
		assertFalse(single.hasNext());

		TransformationDefinition broken = new TransformationDefinition();
		// A grouped item whose inner value is a string instead of a list fails compilation with
		// the shared compilation message.
		assertEquals(InvalidDataRoleException.USER_INPUT_COMPILATION_ERROR_MESSAGE, assertThrows(InvalidDataRoleException.class,
				() -> broken.setDataRoles(Map.of("places", List.of(Map.of("lat", "home_lat"))))).getMessage());
	}
}

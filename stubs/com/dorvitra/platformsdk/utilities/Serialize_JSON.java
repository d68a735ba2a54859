/*
 * Stand-in for the platform SDK's JSON utility, which can't be had here. It is a small replacement
 * that hands on to Jackson's ObjectMapper, with the two members this library calls.
 */
package com.dorvitra.platformsdk.utilities;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.module.paramnames.ParameterNamesModule;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

public class Serialize_JSON {

	/**
	 * Sets are read as LinkedHashSet so the written order comes back, and constructor parameter
	 * names let classes without a no-argument constructor be read.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.registerModule(new ParameterNamesModule())
			.registerModule(new SimpleModule().addAbstractTypeMapping(Set.class, LinkedHashSet.class));

	private Serialize_JSON() {

	}

	public static String getJSONString(Object object) throws JsonProcessingException {
		return MAPPER.writeValueAsString(object);
	}

	public static Object getObject(String json, Class<?> type) throws IOException {
		return MAPPER.readValue(json, type);
	}
}

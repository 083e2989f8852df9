package com.branovik.base.core.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

/**
 * JSON through one shared Jackson mapper.
 */
public class JsonUtil {

	private static final ObjectMapper MAPPER = JsonMapper.builder().findAndAddModules()
			.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES).build();

	public static ObjectMapper getMapper() {
		return MAPPER;
	}

	public static <T> T toBean(String json, Class<T> clazz) throws IOException {
		return MAPPER.readValue(json, clazz);
	}

	public static ObjectNode createObjectNode() {
		return MAPPER.createObjectNode();
	}
}

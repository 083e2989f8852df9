package com.branovik.base.core.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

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

	public static <T> T toBean(JsonNode node, Class<T> clazz) throws IOException {
		return MAPPER.treeToValue(node, clazz);
	}

	public static String toJson(Object obj) throws IOException {
		return MAPPER.writeValueAsString(obj);
	}

	/**
	 * A string is read as JSON text; any other object is converted to its tree.
	 */
	public static JsonNode toJsonNode(Object obj) throws IOException {
		if (obj instanceof String json) {
			return MAPPER.readTree(json);
		}
		return MAPPER.valueToTree(obj);
	}

	/**
	 * The text of the node's field, or "" when it is missing or null.
	 */
	public static String getString(JsonNode node, String key) {
		return getString(node, key, "");
	}

	public static String getString(JsonNode node, String key, String defaultValue) {
		JsonNode value = node == null ? null : node.get(key);
		return value == null || value.isNull() ? defaultValue : value.asText();
	}

	public static int getInt(JsonNode node, String key, int defaultValue) {
		JsonNode value = node == null ? null : node.get(key);
		return value == null || value.isNull() ? defaultValue : value.asInt(defaultValue);
	}

	/**
	 * The object as JSON; a failure is thrown unchecked.
	 */
	public static String toJsonString(Object obj) {
		try {
			return MAPPER.writeValueAsString(obj);
		} catch (JsonProcessingException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * A JSON object as a map of its top-level keys.
	 */
	public static Map<String, Object> toMap(String json) throws IOException {
		return MAPPER.readValue(json, new TypeReference<Map<String, Object>>() {
		});
	}

	public static ObjectNode createObjectNode() {
		return MAPPER.createObjectNode();
	}
}

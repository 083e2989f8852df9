package com.branovik.base.core.utils;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.ClassUtil;
import cn.hutool.core.util.ObjectUtil;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Checks and conversions on plain values.
 */
public class BeanUtil {

	/**
	 * True for null, an empty string, collection, map or array.
	 */
	public static boolean isEmpty(Object o) {
		if (o instanceof JsonNode node) {
			// a JSON text or number is a value, not an empty collection (hutool takes every Iterable as one)
			return node.isNull() || node.isMissingNode() || (node.isContainerNode() && node.isEmpty());
		}
		return ObjectUtil.isEmpty(o);
	}

	public static boolean isNotEmpty(Object o) {
		return !isEmpty(o);
	}

	/**
	 * The object's text, or null for null.
	 */
	public static String ObjectToString(Object o) {
		return o == null ? null : o.toString();
	}

	/**
	 * The text converted to the type of this name, e.g. "java.lang.Integer" or "int".
	 */
	public static Object convertByActType(String typeName, String value) {
		return Convert.convert(ClassUtil.loadClass(typeName), value);
	}
}

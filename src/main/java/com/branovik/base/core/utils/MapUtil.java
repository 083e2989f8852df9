package com.branovik.base.core.utils;

import java.util.HashMap;
import java.util.Map;

public class MapUtil {

	/**
	 * A mutable map holding one entry.
	 */
	public static <K, V> Map<K, V> buildMap2(K key, V value) {
		Map<K, V> map = new HashMap<>();
		map.put(key, value);
		return map;
	}
}

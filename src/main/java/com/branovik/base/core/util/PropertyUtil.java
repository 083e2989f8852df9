package com.branovik.base.core.util;

import cn.hutool.extra.spring.SpringUtil;

/**
 * Settings of the application's environment, for code that is not a bean.
 */
public class PropertyUtil {

	public static String getProperty(String key) {
		return SpringUtil.getProperty(key);
	}

	public static String getProperty(String key, String defaultValue) {
		String value = getProperty(key);
		return value == null ? defaultValue : value;
	}

	public static int getIntProperty(String key, int defaultValue) {
		String value = getProperty(key);
		return value == null || value.isBlank() ? defaultValue : Integer.parseInt(value.trim());
	}
}

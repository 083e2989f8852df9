package com.branovik.base.core.util.string;

import org.apache.commons.lang3.StringUtils;

/**
 * Checks on strings.
 */
public class StringUtil {

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String str) {
		return StringUtils.isEmpty(str);
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}

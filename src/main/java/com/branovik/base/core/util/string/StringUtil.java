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

	/**
	 * The text with each character from start (inclusive) to end (exclusive) replaced by pad,
	 * e.g. wordMask("13812345678", 3, 7, "*") is "138****5678"; positions are clamped to the text.
	 */
	public static String wordMask(String str, int start, int end, String pad) {
		if (isEmpty(str)) {
			return str;
		}
		int from = Math.max(0, Math.min(start, str.length()));
		int to = Math.max(from, Math.min(end, str.length()));
		return str.substring(0, from) + StringUtils.repeat(pad, to - from) + str.substring(to);
	}
}

package com.branovik.base.core.utils;

import cn.hutool.core.util.ObjectUtil;

/**
 * Checks and conversions on plain values.
 */
public class BeanUtil {

	/**
	 * True for null, an empty string, collection, map or array.
	 */
	public static boolean isEmpty(Object o) {
		return ObjectUtil.isEmpty(o);
	}
}

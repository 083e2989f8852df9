package com.branovik.base.core.utils;

import cn.hutool.extra.spring.SpringUtil;

import java.util.Map;

import org.springframework.beans.BeansException;

/**
 * Access to the application context for code that is not a bean.
 */
public class AppUtil {

	/**
	 * The bean of this type, or null when there is none.
	 */
	public static <T> T getBean(Class<T> clazz) {
		try {
			return SpringUtil.getBean(clazz);
		} catch (BeansException e) {
			return null;
		}
	}

	/**
	 * The bean of this name, or null when there is none.
	 */
	public static Object getBean(String name) {
		try {
			return SpringUtil.getBean(name);
		} catch (BeansException e) {
			return null;
		}
	}

	public static <T> Map<String, T> getBeansOfType(Class<T> clazz) {
		return SpringUtil.getBeansOfType(clazz);
	}

	public static void publishEvent(Object event) {
		SpringUtil.publishEvent(event);
	}
}

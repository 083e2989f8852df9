/*
 * Static helpers for resolving messages: the code-only, argument and resolvable overloads delegate
 * to ResourcesMessageUtil, while the explicit-locale and list variants ask the Spring application
 * context fetched through SpringUtil. getMessages reads the current thread's locale before the
 * parallel stream starts, because pool worker threads may not see the thread-bound locale.
 */
package com.branovik.base.i18n.utils;

import cn.hutool.extra.spring.SpringUtil;

import com.branovik.base.core.utils.ResourcesMessageUtil;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.context.ApplicationContext;
import org.springframework.context.MessageSourceResolvable;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * 国际化消息前置式工具类
 */
public class I18nMessageUtil {

	public static String getMessage(String code) {
		return ResourcesMessageUtil.getMessage(code);
	}

	public static String getMessage(String code, Object[] args) {
		return ResourcesMessageUtil.getMessage(code, args);
	}

	/**
	 * The message in the given locale.
	 */
	public static String getMessage(String code, Locale locale) {
		return SpringUtil.getApplicationContext().getMessage(code, null, locale);
	}

	public static String getMessage(MessageSourceResolvable resolvable) {
		return ResourcesMessageUtil.getMessage(resolvable);
	}

	/**
	 * 获取列表资源
	 */
	public static Map<String, String> getMessages(List<String> codes) {
		// A concurrent map is needed because parallel workers put into it at once; duplicate codes
		// collapse to one entry.
		Map<String, String> map = new ConcurrentHashMap<>();
		Locale locale = LocaleContextHolder.getLocale();
		ApplicationContext applicationContext = SpringUtil.getApplicationContext();
		codes.parallelStream().forEach(code ->
			map.put(code, applicationContext.getMessage(code, null, locale))
		);
		return map;
	}
}

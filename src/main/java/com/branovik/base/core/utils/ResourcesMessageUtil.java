/*
 * Looks up messages for code that is not a bean, through the application context held by
 * SpringUtil and the current thread's locale.
 */
package com.branovik.base.core.utils;

import cn.hutool.extra.spring.SpringUtil;

import org.springframework.context.MessageSourceResolvable;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * Resolves messages through the application's message source in the current locale.
 */
public class ResourcesMessageUtil {

	public static String getMessage(String code) {
		return getMessage(code, null);
	}

	/**
	 * When the code has no message and no default, the context's getMessage throws
	 * NoSuchMessageException rather than returning null.
	 */
	public static String getMessage(String code, Object[] args) {
		return SpringUtil.getApplicationContext().getMessage(code, args, LocaleContextHolder.getLocale());
	}

	public static String getMessage(MessageSourceResolvable resolvable) {
		return SpringUtil.getApplicationContext().getMessage(resolvable, LocaleContextHolder.getLocale());
	}
}

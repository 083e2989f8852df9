/*
 * Resolves message codes from the properties bundles through the parent class and, when a code is
 * missing there, from the injected cache service, which returns one map per code from locale keys
 * to texts. Both resolveCode and resolveCodeWithoutArguments fall back through getMsgFromCache, so
 * formatted and plain lookups see the same cached texts.
 */
package com.branovik.base.i18n.context;

import com.branovik.base.i18n.service.BaseMessageSourceCache;

import jakarta.annotation.Resource;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;

import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.lang.Nullable;

/**
 * 继承自resourceBundleMessageSource，先解析properties，不存在时从缓存获取。
 */
public class DynamicResourceBundleMessageSource extends ResourceBundleMessageSource {

	@Resource
	BaseMessageSourceCache baseMessageSourceCache;

	@Override
	@Nullable
	protected MessageFormat resolveCode(String code, Locale locale) {
		// Static bundle files win, and the cache is consulted only when the bundle has no entry
		// for this code.
		// 原生解析
		MessageFormat messageFormat = super.resolveCode(code, locale);
		if (messageFormat != null) {
			return messageFormat;
		}
		// 从缓存中获取
		String msg = getMsgFromCache(code, locale);
		if (msg == null) {
			return null;
		}
		// Cached text is built into a MessageFormat with the requested locale, so its argument
		// placeholders behave like bundle messages.
		return createMessageFormat(msg, locale);
	}

	private String getMsgFromCache(String code, Locale locale) {

		Map<String, String> message = baseMessageSourceCache.getMessage(code);
		if (message == null) {
			return null;
		}

		String language = locale.getLanguage();
		String languageTag = locale.toLanguageTag();
		String msg = null;
		// The full tag such as zh-CN is tried before the bare language zh, so a region-specific
		// text overrides a language-wide one; when neither key exists the result is null.
		if (message.containsKey(languageTag)) {
			msg = message.get(languageTag);
		} else if (message.containsKey(language)) {
			msg = message.get(language);
		}
		return msg;
	}


	@Override
	protected String resolveCodeWithoutArguments(String code, Locale locale) {
		String msg = super.resolveCodeWithoutArguments(code, locale);
		if (msg != null) {
			return msg;
		}
		return getMsgFromCache(code, locale);
	}

}

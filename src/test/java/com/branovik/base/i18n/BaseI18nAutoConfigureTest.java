/*
 * Checks how I18nMessageUtil resolves codes. Codes in the message bundle come first, and an
 * unknown code comes back as itself. Codes held in the JetCache cache, whose entries land in
 * Redis, are looked up by the full locale tag and then by the language alone. The locale is reset
 * after each test because LocaleContextHolder is thread-bound.
 */
package com.branovik.base.i18n;

import static org.assertj.core.api.Assertions.assertThat;

import com.alicp.jetcache.CacheManager;
import com.branovik.base.i18n.constants.BaseI18nConsts;
import com.branovik.base.i18n.service.BaseMessageSourceCache;
import com.branovik.base.i18n.utils.I18nMessageUtil;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.data.redis.core.StringRedisTemplate;

@SpringBootTest
class BaseI18nAutoConfigureTest {

	@Autowired
	BaseMessageSourceCache baseMessageSourceCache;
	@Autowired
	CacheManager cacheManager;
	@Autowired
	StringRedisTemplate redisTemplate;

	@AfterEach
	void resetLocale() {
		LocaleContextHolder.resetLocaleContext();
	}

	@Test
	void bundleComesFirst() {
		assertThat(I18nMessageUtil.getMessage("greeting.bundle")).isEqualTo("Hello from the bundle");
		// an unknown code comes back as itself
		assertThat(I18nMessageUtil.getMessages(List.of("greeting.bundle", "no.such.code")))
				.containsEntry("no.such.code", "no.such.code");
	}

	@Test
	void cachedMapInRedisIsReadByLanguageTagThenLanguage() {
		// nanoTime makes the code unique, so no entry left from an earlier run is found.
		String code = "greeting.dynamic." + System.nanoTime();
		baseMessageSourceCache.getMessage(code);
		// The cached value maps language tags to text. Its Redis key is the cache name followed by
		// the code.
		cacheManager.getCache(BaseI18nConsts.CACHE_NAME).put(code, Map.of("zh-CN", "你好", "en", "Hello {0}"));
		assertThat(redisTemplate.hasKey(BaseI18nConsts.CACHE_NAME + code)).isTrue();

		// zh-CN matches a tag in the map exactly.
		LocaleContextHolder.setLocale(Locale.SIMPLIFIED_CHINESE);
		assertThat(I18nMessageUtil.getMessage(code)).isEqualTo("你好");
		// en-GB has no entry of its own, so the en entry is used and {0} is filled from the
		// argument.
		LocaleContextHolder.setLocale(Locale.UK);
		assertThat(I18nMessageUtil.getMessage(code, new Object[] {"Ann"})).isEqualTo("Hello Ann");
		// German matches neither a tag nor a language in the map, so the code itself comes back.
		LocaleContextHolder.setLocale(Locale.GERMAN);
		assertThat(I18nMessageUtil.getMessage(code)).isEqualTo(code);
		// Removes the key so Redis keeps nothing from this run.
		redisTemplate.delete(BaseI18nConsts.CACHE_NAME + code);
	}
}

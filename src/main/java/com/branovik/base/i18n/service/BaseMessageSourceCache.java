/*
 * Looks up one code's texts keyed by locale tag or language; JetCache caches each result per code.
 */
package com.branovik.base.i18n.service;

import com.alicp.jetcache.anno.Cached;
import com.branovik.base.i18n.constants.BaseI18nConsts;

import java.util.Map;

/**
 * 查询对应语言配置。支持缓存。
 */
public interface BaseMessageSourceCache {
	@Cached(name = BaseI18nConsts.CACHE_NAME, key = "#code")
	Map<String, String> getMessage(String code);
}

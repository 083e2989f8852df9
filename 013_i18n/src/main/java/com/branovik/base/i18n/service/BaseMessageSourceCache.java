package com.branovik.base.i18n.service;

import com.alicp.jetcache.anno.Cached;

import java.util.Map;

import static com.branovik.base.i18n.constants.BaseI18nConsts.CACHE_NAME;

/**
 * 查询对应语言配置。支持缓存。
 */
public interface BaseMessageSourceCache {
    /**
     * Cached per message code; the map is keyed by language tag or language.
     */
    @Cached(name= CACHE_NAME, key="#code")
    Map<String, String> getMessage(String code);
}

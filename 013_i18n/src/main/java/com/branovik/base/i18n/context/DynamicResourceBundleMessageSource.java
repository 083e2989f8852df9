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
    @Nullable
    @Override
    protected MessageFormat resolveCode(String code, Locale locale) {
        // 原生解析
        MessageFormat messageFormat = super.resolveCode(code, locale);
        // Properties bundles take precedence; the cache is queried only when they lack the code.
        if(messageFormat!=null) return messageFormat;
        // 从缓存中获取
        String msg = getMsgFromCache(code, locale);
        if(msg==null)return null;
        return createMessageFormat(msg, locale);
    }

    private String getMsgFromCache(String code, Locale locale) {
        Map<String, String> message = baseMessageSourceCache.getMessage(code);
        if(message==null) return null;
        String language = locale.getLanguage();
        String languageTag = locale.toLanguageTag();
        String msg = null;
         // The full language tag, such as zh-CN, wins over the bare language zh; if neither key
         // exists, the result is null.
         if(message.containsKey(languageTag)){
            msg = message.get(languageTag);
        }else if(message.containsKey(language)){
            msg = message.get(language);
        }
        return msg;
    }

    /**
     * Gives argument-free lookups the same cache fallback, returning the raw text without
     * MessageFormat.
     */
    @Override
    protected String resolveCodeWithoutArguments(String code, Locale locale) {
        String msg = super.resolveCodeWithoutArguments(code, locale);
        if(msg!=null) return msg;
        return getMsgFromCache(code, locale);
    }
}

package com.branovik.base.i18n.constants;

/**
 * 国际化相关常量
 */
public interface BaseI18nConsts {
    String CACHE_NAME="base:i18n";
}

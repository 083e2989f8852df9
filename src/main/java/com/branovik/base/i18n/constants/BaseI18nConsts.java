package com.branovik.base.i18n.constants;

/**
 * 基础国际化常量
 */
public interface BaseI18nConsts {
	/**
	 * cache变量 需要使用variable缓存时使用 这里定义常用的key
	 */
	String CACHE_NAME= "base:i18n:resources:";
}

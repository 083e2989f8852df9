package com.branovik.base.dynamicdatasource.database;

/**
 * mybatis一级缓存相关处理类
 */
public interface MybatisFirstCacheHandler {
    /**
     * 清除mybatis的一级缓存
     */
    void clearCache();
}

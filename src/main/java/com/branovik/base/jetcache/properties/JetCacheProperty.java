/*
 * Binds base.jetcache.cache-type, the one cache type that ConfigMapPostConstruct writes over every
 * cached method's annotation.
 */
package com.branovik.base.jetcache.properties;

import com.alicp.jetcache.anno.CacheType;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * The cache type every cached method is forced to.
 */
@ConfigurationProperties(prefix = "base.jetcache")
public class JetCacheProperty {

    /**
     * Without configuration, every cached method uses the remote cache.
     */
    private CacheType cacheType = CacheType.REMOTE;

    public CacheType getCacheType() {
        return cacheType;
    }

    public void setCacheType(CacheType cacheType) {
        this.cacheType = cacheType;
    }
}

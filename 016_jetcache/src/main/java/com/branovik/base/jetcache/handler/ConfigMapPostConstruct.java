package com.branovik.base.jetcache.handler;

import cn.hutool.core.util.ReflectUtil;

import com.alicp.jetcache.anno.method.CacheInvokeConfig;
import com.alicp.jetcache.anno.support.CachedAnnoConfig;
import com.alicp.jetcache.anno.support.ConfigMap;
import com.branovik.base.jetcache.properties.JetCacheProperty;

import jakarta.annotation.PostConstruct;

import java.lang.reflect.Field;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Forces every cached method to use the cache type from JetCacheProperty, whatever its annotation
 * declares. Only methods already in methodInfoMap when this bean initialises are changed.
 */
public class ConfigMapPostConstruct {

    private ConfigMap configMap;

    private JetCacheProperty jetCacheProperty;

    public ConfigMapPostConstruct(ConfigMap configMap, JetCacheProperty jetCacheProperty) {
        this.configMap = configMap;
        this.jetCacheProperty = jetCacheProperty;
    }

    /**
     * Reads the private methodInfoMap of the ConfigMap by reflection and
     * overrides the cache type of every cached method with the configured one.
     */
    @PostConstruct
    public void replaceCache() throws Exception {
        // ReflectUtil.getFields includes superclass fields, so the field is found even when
        // declared on a parent class.
        Field[] fields = ReflectUtil.getFields(configMap.getClass());
        for (Field field : fields) {
            if ("methodInfoMap".equals(field.getName())) {
                field.setAccessible(true);
                // A null map falls back to an empty one, so nothing is changed.
                ConcurrentHashMap<String, CacheInvokeConfig> methodInfoMap = Optional.ofNullable(field.get(configMap))
                        .map(info -> (ConcurrentHashMap<String, CacheInvokeConfig>) info)
                        .orElse(new ConcurrentHashMap<>());
                methodInfoMap.forEach((k, v) -> {
                    CachedAnnoConfig cachedAnnoConfig = v.getCachedAnnoConfig();
                    // Entries without a cached-annotation config are skipped.
                    if (cachedAnnoConfig!=null){
                        cachedAnnoConfig.setCacheType(jetCacheProperty.getCacheType());
                    }
                });
            }
        }

    }
}

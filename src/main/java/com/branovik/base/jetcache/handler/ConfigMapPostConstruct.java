package com.branovik.base.jetcache.handler;

import cn.hutool.core.util.ReflectUtil;

import com.alicp.jetcache.anno.method.CacheInvokeConfig;
import com.alicp.jetcache.anno.support.CachedAnnoConfig;
import com.alicp.jetcache.anno.support.ConfigMap;
import com.branovik.base.jetcache.properties.JetCacheProperty;

import jakarta.annotation.PostConstruct;

import org.springframework.beans.factory.SmartInitializingSingleton;

import java.lang.reflect.Field;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 修改JetCache缓存配置
 * 这个后处理类将已注册方法的缓存注解配置中的缓存类型替换为自定义属性中配置的缓存类型
 *
 * Forces every cached method to use the cache type from JetCacheProperty, whatever its annotation
 * declares. Only methods already in methodInfoMap when this bean initialises are changed.
 */
public class ConfigMapPostConstruct implements SmartInitializingSingleton {

    /**
     * jetcache 的全局配置信息
     */
    private ConfigMap configMap;

    /**
     * 自定义的属性配置
     */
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
        // 获取ConfigMap类的属性
        Field[] fields = ReflectUtil.getFields(configMap.getClass());
        for (Field field : fields) {
            // 修改methodInfoMap字段，修改缓存类型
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

    /**
     * Runs again once every singleton is created, so methods of beans proxied after this one
     * take the configured type too.
     */
    @Override
    public void afterSingletonsInstantiated() {
        try {
            replaceCache();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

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
 * 修改JetCache缓存配置
 * 这个后处理类将已注册方法的缓存注解配置中的缓存类型替换为自定义属性中配置的缓存类型
 *
 */
public class ConfigMapPostConstruct {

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
	 * Runs once after construction, so only methods already in methodInfoMap get the configured
	 * cache type; later entries keep their own.
	 */
	@PostConstruct
	public void replaceCache() throws Exception {
		// 获取ConfigMap类的属性
		Field[] fields = ReflectUtil.getFields(configMap.getClass());
		for (Field field : fields) {
			// 修改methodInfoMap字段，修改缓存类型
			if ("methodInfoMap".equals(field.getName())) {
				field.setAccessible(true);
				// A null field yields an empty map, so nothing changes instead of failing.
				ConcurrentHashMap<String, CacheInvokeConfig> methodInfoMap = (
						Optional.ofNullable(field.get(configMap)).map(info -> {
					return (ConcurrentHashMap) info;
				}).orElse(new ConcurrentHashMap<>()));
				methodInfoMap.forEach((k, v) -> {
					CachedAnnoConfig cachedAnnoConfig = v.getCachedAnnoConfig();
					// Entries without a cached annotation config are left untouched.
					if (cachedAnnoConfig != null) {
						cachedAnnoConfig.setCacheType(jetCacheProperty.getCacheType());
					}
				});
			}
		}
	}
}

/*
 * Builds feign clients at runtime for a given interface and service id through FeignClientBuilder,
 * optionally pinning a URL and applying a builder customizer. The two shorter getFeignClient
 * overloads pass null for what they omit. Each request first looks in contexts for a client keyed
 * by service id and then by type, and calls the builder only when none is found there.
 */
package com.branovik.base.feign.dynamic;

import cn.hutool.core.util.StrUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import org.springframework.cloud.openfeign.FeignBuilderCustomizer;
import org.springframework.cloud.openfeign.FeignClientBuilder;
import org.springframework.context.ApplicationContext;

/**
 * 动态的feign客户端构造工厂
 *
 */
public class DynamicFeignClientFactory<T> {

    /**
     * Keyed by service id, then by client interface; ConcurrentHashMap rejects null keys, so a
     * null serviceId throws on lookup.
     */
    private final Map<String, Map<Class<T>, T>> contexts = new ConcurrentHashMap<>();
    private final FeignClientBuilder feignClientBuilder;
    ApplicationContext applicationContext;

    public DynamicFeignClientFactory(FeignClientBuilder feignClientBuilder, ApplicationContext applicationContext) {
        this.feignClientBuilder = feignClientBuilder;
        this.applicationContext = applicationContext;
    }

    public T getFeignClient(final Class<T> type, String serviceId) {
        return getFeignClient(type, serviceId, null, null);
    }

    public T getFeignClient(final Class<T> type, String serviceId, String url) {
        return getFeignClient(type, serviceId, url, null);
    }

    public T getFeignClient(final Class<T> type, String serviceId, String url, FeignBuilderCustomizer customizer) {
        return getFeignClientFromContexts(type, serviceId, () -> {
            FeignClientBuilder.Builder<T> tBuilder = feignClientBuilder.forType(type, serviceId);
            // With an empty or null url, the builder addresses the client by its service id alone.
            if (StrUtil.isNotEmpty(url)) {
                tBuilder.url(url);
            }
            if (customizer != null) {
                tBuilder.customize(customizer);
            }
            return tBuilder.build();
        });

    }

    private T getFeignClientFromContexts(final Class<T> type, String serviceId, Supplier<T> supplier) {
        if (contexts.containsKey(serviceId) && contexts.get(serviceId).containsKey(type)) {
            return contexts.get(serviceId).get(type);
        } else {
            return supplier.get();
        }
    }

}

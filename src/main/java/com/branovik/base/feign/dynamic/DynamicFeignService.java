/*
 * Hands out DynamicFeignClient instances for a service name through the injected factory. The
 * shorter overloads pass null for the URL and the customizer, so the client is then addressed by
 * name alone and built with no extra customizing.
 */
package com.branovik.base.feign.dynamic;

import jakarta.annotation.Resource;
import jakarta.validation.constraints.NotEmpty;

import org.springframework.cloud.openfeign.FeignBuilderCustomizer;

/**
 *
 * 功能描述: 动态的feign服务
 *
 */
public class DynamicFeignService {

    @Resource
    private DynamicFeignClientFactory<DynamicFeignClient> dynamicFeignClientFactory;

    public DynamicFeignClient getFeignClient(@NotEmpty String feignName) {
        return getFeignClient(feignName, null, null);
    }

    public DynamicFeignClient getFeignClient(String feignName, String url) {
        return getFeignClient(feignName, url, null);
    }

    public DynamicFeignClient getFeignClient(String feignName, String url, FeignBuilderCustomizer feignBuilderCustomizer) {
        return dynamicFeignClientFactory.getFeignClient(DynamicFeignClient.class, feignName, url, feignBuilderCustomizer);
    }

}

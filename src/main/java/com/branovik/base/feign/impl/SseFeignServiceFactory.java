package com.branovik.base.feign.impl;

import com.branovik.base.feign.SseFeignService;

import org.springframework.stereotype.Component;

/**
 * sse的FeignService工厂
 */
@Component
public class SseFeignServiceFactory extends AbstractFallbackFeignServiceFactory<SseFeignService> {
    
}

package com.branovik.base.feign.impl;

import com.branovik.base.feign.PortalFeignService;

import org.springframework.stereotype.Component;

/**
 * 首页的FeignService工厂
 */
@Component
public class PortalFeignServiceFactory extends AbstractFallbackFeignServiceFactory<PortalFeignService> {
    
}

package com.branovik.base.feign.impl;

import com.branovik.base.feign.UCFeignService;

import org.springframework.stereotype.Component;

/**
 * UC的FeignService工厂
 */
@Component
public class UCFeignServiceFactory extends AbstractFallbackFeignServiceFactory<UCFeignService> {
    
}

package com.branovik.base.feign.impl;

import com.branovik.base.feign.BpmRuntimeFeignService;

import org.springframework.stereotype.Component;

/**
 * 流程运行Feign工厂
 */
@Component
public class BpmRuntimeFeignServiceFactory extends AbstractFallbackFeignServiceFactory<BpmRuntimeFeignService> {
    
}

package com.branovik.base.feign.impl;

import com.branovik.base.feign.BpmModelFeignService;

import org.springframework.stereotype.Component;

/**
 * 流程模型Feign工厂
 */
@Component
public class BpmModelFeignServiceFactory extends AbstractFallbackFeignServiceFactory<BpmModelFeignService> {
    
}

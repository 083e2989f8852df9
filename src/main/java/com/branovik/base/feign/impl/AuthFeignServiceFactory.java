package com.branovik.base.feign.impl;

import com.branovik.base.feign.AuthFeignService;

import org.springframework.stereotype.Component;

/**
 * 认证Feign工厂
 */
@Component
public class AuthFeignServiceFactory extends AbstractFallbackFeignServiceFactory<AuthFeignService> {
    
}

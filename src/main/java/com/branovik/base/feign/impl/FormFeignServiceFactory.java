package com.branovik.base.feign.impl;

import com.branovik.base.feign.FormFeignService;

import org.springframework.stereotype.Component;

/**
 * 表单的FeignService工厂
 */
@Component
public class FormFeignServiceFactory extends AbstractFallbackFeignServiceFactory<FormFeignService>{
    
}

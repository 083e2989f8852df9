/*
 * Feign builder customizer whose customize hook leaves the builder unchanged, as a place for added
 * settings.
 */
package com.branovik.base.feign.builder;

import feign.Feign;

import org.springframework.cloud.openfeign.FeignBuilderCustomizer;

public class BaseFeignBuilderCustomizer implements FeignBuilderCustomizer {

    @Override
    public void customize(Feign.Builder builder) {
        // 可自定义
    }
}

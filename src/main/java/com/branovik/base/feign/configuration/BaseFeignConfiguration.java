/*
 * Registers the beans that shape feign clients: a request interceptor, a builder customizer, the
 * error decoder that rewrites 500 responses, a Spring MVC annotation contract, and a logger level
 * taken from BaseFeignProperty.
 */
package com.branovik.base.feign.configuration;

import com.branovik.base.feign.builder.BaseFeignBuilderCustomizer;
import com.branovik.base.feign.codec.BaseFeignErrorDecoder;
import com.branovik.base.feign.interceptor.BaseFeignRequestInterceptor;
import com.branovik.base.feign.properties.BaseFeignProperty;

import feign.Contract;
import feign.Logger;

import jakarta.annotation.Resource;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.cloud.openfeign.clientconfig.FeignClientConfigurer;
import org.springframework.cloud.openfeign.support.SpringMvcContract;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * BaseFeignConfiguration
 *
 */
@Configuration
public class BaseFeignConfiguration implements FeignClientConfigurer {

    /**
     * The field is injected, so it is set before baseFeignLoggerLevel reads getLoggerLevel.
     */
    @Resource
    BaseFeignProperty baseFeignProperty;

    /**
     *
     * 功能描述: 自定义请求拦截器
     *
     */
    @Bean
    public BaseFeignRequestInterceptor baseFeignRequestInterceptor() {
        return new BaseFeignRequestInterceptor();
    }

    /**
     *
     * 功能描述: 自定义contract
     *
     */
    @Bean
    @ConditionalOnMissingBean
    public Contract feignContract() {
        return new SpringMvcContract();
    }

    /**
     *
     * 功能描述: 自定义FeignBuilderCustomizer
     *
     */
    @Bean
    public BaseFeignBuilderCustomizer baseFeignBuilderCustomizer() {
        return new BaseFeignBuilderCustomizer();
    }

    @Bean
    public BaseFeignErrorDecoder baseFeignErrorDecoder() {
        return new BaseFeignErrorDecoder();
    }

    /**
     *
     * 功能描述: 自定义log level
     *
     */
    @Bean
    @ConditionalOnMissingBean
    public Logger.Level baseFeignLoggerLevel() {
        // Yields to any Logger.Level bean defined elsewhere; otherwise the level comes from
        // configuration through BaseFeignProperty.
        return baseFeignProperty.getLoggerLevel();
    }

}

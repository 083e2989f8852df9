/*
 * Spring Boot auto-configuration for Feign, applied only when Feign's Client class is on the
 * classpath and ordered before Spring Cloud OpenFeign's own auto-configuration. It binds
 * BaseFeignProperty, imports BaseFeignConfiguration, and defines a dynamic client factory, an
 * exception handler and a DynamicFeignService, each skipped when the application already defines a
 * bean of that type. The MockMvc beans sit in a nested class guarded by a property, so Feign calls
 * are routed through MockMvc only when that property is switched on.
 */
package com.branovik.base.feign.autoconfigure;

import com.branovik.base.feign.MockMvcClientBeanPostProcessor;
import com.branovik.base.feign.MockMvcClientWrapper;
import com.branovik.base.feign.MockMvcFeignClientFactoryBeanPostProcessor;
import com.branovik.base.feign.configuration.BaseFeignConfiguration;
import com.branovik.base.feign.dynamic.DynamicFeignClientFactory;
import com.branovik.base.feign.dynamic.DynamicFeignService;
import com.branovik.base.feign.exception.BaseFeignExceptionHandler;
import com.branovik.base.feign.properties.BaseFeignProperty;

import feign.Client;

import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.openfeign.FeignAutoConfiguration;
import org.springframework.cloud.openfeign.FeignClientBuilder;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * BaseFeignAutoConfigure
 *
 */
@Configuration(proxyBeanMethods = false)
@ConditionalOnClass({Client.class})
@AutoConfigureBefore({FeignAutoConfiguration.class})
@EnableConfigurationProperties({BaseFeignProperty.class})
@Import({BaseFeignConfiguration.class})
public class BaseFeignAutoConfigure {

    // Only the value "true" enables these beans, and an absent property counts as off. The two
    // post-processors replace Feign clients and the FeignClientFactory, and both depend on the
    // MockMvcClientWrapper bean defined in this class.
    @ConditionalOnProperty(value = "base.feign.mockmvc.enabled", havingValue = "true", matchIfMissing = false)
    protected static class BaseFeignMockMvcConfiguration {

        @Bean
        public MockMvcClientBeanPostProcessor mockMvcBeanPostProcessor(MockMvcClientWrapper mockMvcClientWrapper) {
            return new MockMvcClientBeanPostProcessor(mockMvcClientWrapper);
        }

        @Bean
        public MockMvcFeignClientFactoryBeanPostProcessor mockMvcContextBeanPostProcessor(ApplicationContext applicationContext) {
            return new MockMvcFeignClientFactoryBeanPostProcessor(applicationContext);
        }

        @Bean
        public MockMvcClientWrapper mockMvcFeignObjectWrapper(ApplicationContext applicationContext) {
            return new MockMvcClientWrapper(applicationContext);
        }

    }

    // The factory and the FeignClientBuilder it is given share this application context.
    @Bean
    @ConditionalOnMissingBean
    public DynamicFeignClientFactory<?> dynamicFeignClientFactory(ApplicationContext applicationContext) {
        FeignClientBuilder feignClientBuilder = new FeignClientBuilder(applicationContext);
        return new DynamicFeignClientFactory<>(feignClientBuilder, applicationContext);
    }

    @Bean
    @ConditionalOnMissingBean
    public BaseFeignExceptionHandler baseFeignExceptionHandler() {
        return new BaseFeignExceptionHandler();
    }

    @Bean
    @ConditionalOnMissingBean
    public DynamicFeignService dynamicFeignClient() {
        return new DynamicFeignService();
    }

}

/*
 * Replaces the FeignClientFactory bean, before its init callbacks, with a
 * MockMvcFeignClientFactory built from that factory and the context's MockMvcClientWrapper. All
 * other beans pass through unchanged, both before and after initialization.
 */
package com.branovik.base.feign;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.cloud.openfeign.FeignClientFactory;
import org.springframework.context.ApplicationContext;

/**
 * FeignClientFactory 的后置处理器
 *
 */
public class MockMvcFeignClientFactoryBeanPostProcessor implements BeanPostProcessor {

    private final ApplicationContext applicationContext;
    private MockMvcClientWrapper mockMvcFeignObjectWrapper;

    public MockMvcFeignClientFactoryBeanPostProcessor(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        // Factories that are already a MockMvcFeignClientFactory are skipped, so a bean is never
        // wrapped twice.
        if (bean instanceof FeignClientFactory && !(bean instanceof MockMvcFeignClientFactory)) {
            FeignClientFactory feignClientFactory = (FeignClientFactory) bean;
            return new MockMvcFeignClientFactory(getMockMvcFeignObjectWrapper(), feignClientFactory);
        }
        return bean;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        return bean;
    }

    /**
     * The wrapper is fetched from the context the first time a factory turns up and then cached,
     * so the processor is built from the context alone and asks for the wrapper bean only when it
     * needs it.
     */
    private MockMvcClientWrapper getMockMvcFeignObjectWrapper() {
        if (mockMvcFeignObjectWrapper == null) {
            mockMvcFeignObjectWrapper = applicationContext.getBean(MockMvcClientWrapper.class);
        }
        return mockMvcFeignObjectWrapper;
    }
}

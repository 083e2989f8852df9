/*
 * Runs every bean, before its init callbacks, through MockMvcClientWrapper.wrap, which swaps any
 * Feign Client that is not already a MockMvcClient for a MockMvcClient around it and returns all
 * other beans unchanged.
 */
package com.branovik.base.feign;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;

/**
 * MockMvcClient BeanPostProcessor
 *
 */
public class MockMvcClientBeanPostProcessor implements BeanPostProcessor {

    private final MockMvcClientWrapper mockMvcFeignObjectWrapper;

    public MockMvcClientBeanPostProcessor(MockMvcClientWrapper mockMvcFeignObjectWrapper) {
        this.mockMvcFeignObjectWrapper = mockMvcFeignObjectWrapper;
    }

    /**
     * MockMvcClient wrapper
     */
    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        return mockMvcFeignObjectWrapper.wrap(bean);
    }

}

/*
 * Builds each Feign client through the normal FeignClientFactory, then hands any non-null instance
 * to MockMvcClientWrapper, so the caller gets back the wrapper's result instead of a client that
 * calls over the network.
 */
package com.branovik.base.feign;

import java.util.ArrayList;

import org.springframework.cloud.openfeign.FeignClientFactory;

/**
 * A FeignClientFactory with the configurations of the one it replaces, whose clients run
 * through MockMvc in-process.
 */
public class MockMvcFeignClientFactory extends FeignClientFactory {

    private final MockMvcClientWrapper mockMvcClientWrapper;

    /**
     * Both configurations and the application context are set here, before any getInstance call,
     * so named client contexts are built with the replaced factory's per-client settings.
     */
    public MockMvcFeignClientFactory(MockMvcClientWrapper mockMvcClientWrapper, FeignClientFactory feignClientFactory) {
        this.mockMvcClientWrapper = mockMvcClientWrapper;
        setConfigurations(new ArrayList<>(feignClientFactory.getConfigurations().values()));
        setApplicationContext(mockMvcClientWrapper.getApplicationContext());
    }

    @Override
    public <T> T getInstance(String name, Class<T> type) {
        return wrap(super.getInstance(name, type));
    }

    @Override
    public <T> T getInstanceWithoutAncestors(String name, Class<T> type) {
        return wrap(super.getInstanceWithoutAncestors(name, type));
    }

    @SuppressWarnings("unchecked")
    private <T> T wrap(T instance) {
        // A null instance stays null rather than being passed to the wrapper.
        return instance == null ? null : (T) mockMvcClientWrapper.wrap(instance);
    }
}

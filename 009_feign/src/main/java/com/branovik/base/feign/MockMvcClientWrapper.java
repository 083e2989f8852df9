package com.branovik.base.feign;

import com.branovik.base.feign.client.MockMvcClient;

import feign.Client;

import org.springframework.context.ApplicationContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * MockMvcClientWrapper
 *
 */
public class MockMvcClientWrapper {

    private final ApplicationContext applicationContext;
    /**
     * This is static, so one MockMvc is built on the first call and then shared by all wrappers.
     */
    private static MockMvc mockMvc;

    public MockMvcClientWrapper(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    Object wrap(Object bean) {
        // Skipping MockMvcClient keeps an already wrapped client from being wrapped again.
        if (bean instanceof Client && !(bean instanceof MockMvcClient)) {
            final Client client = (Client) bean;
            return getMockMvcClient(applicationContext, client);
        }
        return bean;
    }

    private static MockMvc getMockMvc(ApplicationContext applicationContext) {
        if (mockMvc == null) {
            // The context must be a WebApplicationContext or this cast throws ClassCastException.
            // Later calls ignore their context argument.
            mockMvc = MockMvcBuilders.webAppContextSetup((WebApplicationContext) applicationContext).build();
        }
        return mockMvc;
    }

    public static MockMvcClient getMockMvcClient(ApplicationContext applicationContext, Client client) {
        return new MockMvcClient(getMockMvc(applicationContext), client);
    }

    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

}

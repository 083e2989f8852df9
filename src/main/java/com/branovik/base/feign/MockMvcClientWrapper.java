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
     * This is static, so one MockMvc is shared by all wrappers; it is built again when a wrapper
     * of another context asks for it.
     */
    private static MockMvc mockMvc;
    private static ApplicationContext mockMvcContext;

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

    private static synchronized MockMvc getMockMvc(ApplicationContext applicationContext) {
        if (mockMvc == null || mockMvcContext != applicationContext) {
            // The context must be a WebApplicationContext or this cast throws ClassCastException.
            mockMvc = MockMvcBuilders.webAppContextSetup((WebApplicationContext) applicationContext).build();
            mockMvcContext = applicationContext;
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

/*
 * Registers UrlFilter as a servlet filter for every request path, so it runs on all endpoints of
 * the application.
 */
package com.branovik.base.filter;

import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 过滤器配置类
 */
@Configuration
public class FilterConfig {

    @Bean
    public FilterRegistrationBean urlFilter(){
        FilterRegistrationBean registration = new FilterRegistrationBean();
        registration.setFilter(new UrlFilter());
        registration.addUrlPatterns("/*");
        registration.setName("UrlFilter");
        // Order 1 places UrlFilter ahead of registered filters that have a higher order value.
        registration.setOrder(1);
        return registration;
    }
}

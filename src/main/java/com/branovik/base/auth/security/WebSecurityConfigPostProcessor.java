/*
 * Single-method callback that receives the HttpSecurity builder so extra security settings can be
 * applied to it.
 */
package com.branovik.base.auth.security;

import org.springframework.security.config.annotation.web.builders.HttpSecurity;

/**
 * Security配置后置处理器，在构建SecurityFilterChain前对HttpSecurity做补充配置
 */
@FunctionalInterface
public interface WebSecurityConfigPostProcessor {

    void httpSecurityPostProcess(HttpSecurity httpSecurity);
}

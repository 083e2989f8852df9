/*
 * Decides where an incoming request's session id is read from by registering one of two composite
 * HttpSessionIdResolver beans, chosen by the Druid stat-view switch. Both read the configured
 * header and a request parameter, while the enabled variant also accepts the Spring Session
 * cookie. If that property holds a value other than true or false, neither bean is created.
 */
package com.branovik.base.auth.config;

import com.branovik.base.auth.properties.BaseSessionProperty;
import com.branovik.base.auth.session.CompositeHttpSessionIdResolver;
import com.branovik.base.auth.session.RequestPathHttpSessionIdResolver;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.session.web.http.CookieHttpSessionIdResolver;
import org.springframework.session.web.http.HeaderHttpSessionIdResolver;
import org.springframework.session.web.http.HttpSessionIdResolver;

/**
 * <pre>
 * 描述：Spring-Session核心配置类
 * </pre>
 */
@Configuration
public class BaseSessionConfig {

	@Resource
	BaseSessionProperty baseSessionProperty;

	/**
	 * 当druid的statViewServlet配置项关闭时，添加如下session解析配置
	 * <p>从请求头上指定的请求头参数中获取配置的参数名</p>
	 * <p>从请求中参数中获取配置的参数名</p>
	 */
	@Bean
	@ConditionalOnProperty(name = "spring.datasource.druid.stat-view-servlet.enabled", havingValue = "false", matchIfMissing = true)
	public HttpSessionIdResolver httpSessionIdResolver() {
		// Used when the switch is false or unset; the header resolver and the path resolver share
		// the same header name, and List.of gives a fixed, null-free list in header-then-parameter
		// order.
		List<HttpSessionIdResolver> httpSessionIdResolvers = List.of(new HeaderHttpSessionIdResolver(baseSessionProperty.getHeaderName()),
				new RequestPathHttpSessionIdResolver(baseSessionProperty.getTokenParameter(), baseSessionProperty.getHeaderName()));
		return new CompositeHttpSessionIdResolver(httpSessionIdResolvers);
	}

	/**
	 * 当druid的statViewServlet配置项开启时，添加cookie的session解析配置
	 * <p>从请求头上指定的请求头参数中获取配置的参数名</p>
	 * <p>从请求cookie中获取session</p>
	 * <p>从请求中参数中获取配置的参数名</p>
	 */
	@Bean
	@ConditionalOnProperty(name = "spring.datasource.druid.stat-view-servlet.enabled", havingValue = "true")
	public HttpSessionIdResolver compositeHttpSessionIdResolver() {
		// Same as above, with CookieHttpSessionIdResolver between the other two, using Spring
		// Session's default cookie settings.
		List<HttpSessionIdResolver> httpSessionIdResolvers = List.of(new HeaderHttpSessionIdResolver(baseSessionProperty.getHeaderName()),
				new CookieHttpSessionIdResolver(),
				new RequestPathHttpSessionIdResolver(baseSessionProperty.getTokenParameter(), baseSessionProperty.getHeaderName()));
		return new CompositeHttpSessionIdResolver(httpSessionIdResolvers);
	}

}

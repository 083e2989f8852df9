/*
 * Builds the Spring Security filter chain: CSRF off, the module's denial and entry-point handlers,
 * session concurrency from BaseSessionProperty, Spring Session remember-me, configurable allow
 * paths, and a catch-all URL authorization check. A CORS filter and the JWT token filter are
 * inserted ahead of the standard filters. Every WebSecurityConfigPostProcessor then receives the
 * HttpSecurity, so its changes override the settings made here before build() fixes the chain.
 */
package com.branovik.base.auth.config;

import cn.hutool.core.collection.CollUtil;

import com.branovik.base.auth.enums.AllowTypeEnum;
import com.branovik.base.auth.filter.JwtAuthorizationTokenFilter;
import com.branovik.base.auth.handler.CustomAccessDeniedHandler;
import com.branovik.base.auth.handler.JwtAuthenticationEntryPoint;
import com.branovik.base.auth.handler.JwtTokenHandler;
import com.branovik.base.auth.properties.AllowPath;
import com.branovik.base.auth.properties.AllowPathProperty;
import com.branovik.base.auth.properties.BaseSessionProperty;
import com.branovik.base.auth.security.InterfaceAuthService;
import com.branovik.base.auth.security.UrlResourceAuthorizationManager;
import com.branovik.base.auth.security.WebSecurityConfigPostProcessor;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpMethod;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.config.annotation.web.configurers.AuthorizeHttpRequestsConfigurer;
import org.springframework.security.config.annotation.web.configurers.HeadersConfigurer;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.access.channel.ChannelProcessingFilter;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.session.security.web.authentication.SpringSessionRememberMeServices;
import org.springframework.web.cors.CorsConfiguration;
import org.springframework.web.cors.UrlBasedCorsConfigurationSource;
import org.springframework.web.filter.CorsFilter;

/**
 * <pre>
 * 描述：安全配置
 * </pre>
 */
@Configuration
public class WebSecurityConfig {

	/**
	 * 认证错误处理
	 */
	@Resource
	private JwtAuthenticationEntryPoint jwtAuthenticationEntryPoint;

	/**
	 * 权限拒绝处理器
	 */
	@Resource
	private CustomAccessDeniedHandler customAccessDeniedHandler;

	/**
	 * 是否允许跨域
	 */
	@Value("${base.auth.cors.enable:true}")
	private Boolean corsEnable;

	@Resource
	private AllowPathProperty allowPathProperty;

	/**
	 * Holds every post-processor bean; the auto-configured no-op is present only when the
	 * application declares none.
	 */
	@Resource
	private List<WebSecurityConfigPostProcessor> webSecurityConfigPostProcessors;


	@Resource
	private UserDetailsService userDetailsService;

	@Resource
	JwtTokenHandler jwtTokenHandler;

	@Resource
	InterfaceAuthService interfaceAuthService;

	@Resource
	BaseSessionProperty baseSessionProperty;
	/**
	 * spring security配置
	 * @param httpSecurity httpSecurity
	 * @return SecurityFilterChain
	 * @throws Exception 异常
	 */
	@Bean
	public SecurityFilterChain securityFilterChain(HttpSecurity httpSecurity) throws Exception {
		// 禁用 CSRF
		httpSecurity.csrf(AbstractHttpConfigurer::disable)
			// 授权异常处理
			.exceptionHandling(exceptions -> exceptions.accessDeniedHandler(customAccessDeniedHandler)
				.authenticationEntryPoint(jwtAuthenticationEntryPoint))
			// session管理配置
			.sessionManagement(
				sessionManagement -> {
					sessionManagement.sessionCreationPolicy(SessionCreationPolicy.IF_REQUIRED);
					// Zero or a negative value skips concurrency control; a value such as 1 limits
					// each user to one session, and maxSessionsPreventsLogin decides whether a
					// second login is refused or the older session expires.
					if (baseSessionProperty.getMaximumSessions() > 0) {
						sessionManagement.maximumSessions(baseSessionProperty.getMaximumSessions())
								.maxSessionsPreventsLogin(baseSessionProperty.isMaxSessionsPreventsLogin());
					}
				})
			// 设置rememberMeServices
			.rememberMe(rememberMe -> rememberMe.rememberMeServices(rememberMeServices()))
			// 自定义url权限校验
			.authorizeHttpRequests(getCustomizer());

		// CORS runs before ChannelProcessingFilter, near the front of the chain, so preflight
		// requests are answered before any authentication; the JWT filter runs before form login
		// so that a valid token authenticates the request first.
		httpSecurity.addFilterBefore(corsFilter(), ChannelProcessingFilter.class)
				// 自定义jwt鉴权过滤器
				.addFilterBefore(new JwtAuthorizationTokenFilter(userDetailsService,jwtTokenHandler), UsernamePasswordAuthenticationFilter.class);

		// 添加headers配置，iframe仅允许同源嵌入
		httpSecurity.headers(headers -> headers
				.frameOptions(frameOptions -> frameOptions.sameOrigin().cacheControl(HeadersConfigurer.CacheControlConfig::disable)));
		webSecurityConfigPostProcessors.forEach(webSecurityConfigPostProcessor ->
				webSecurityConfigPostProcessor.httpSecurityPostProcess(httpSecurity));
		return httpSecurity.build();
	}

	@Bean
	@ConditionalOnMissingBean
	public SpringSessionRememberMeServices rememberMeServices() {
		// For a login that asks to be remembered, the session's max inactive interval is set to
		// rememberMeSeconds in place of the normal idle timeout; securityFilterChain calls this
		// method directly.
		SpringSessionRememberMeServices springSessionRememberMeServices = new SpringSessionRememberMeServices();
		springSessionRememberMeServices.setValiditySeconds(baseSessionProperty.getRememberMeSeconds());
		return springSessionRememberMeServices;
	}

	/**
	 * 自定义url权限校验
	 */
	private Customizer<AuthorizeHttpRequestsConfigurer<HttpSecurity>.AuthorizationManagerRequestMatcherRegistry> getCustomizer() {
		return requests -> {
			List<AllowPath> allowPathList=new ArrayList<>();
			//合并配置的放行路径和固定放行路径
			if (CollUtil.isNotEmpty(allowPathProperty.getAllowPathList())){
				allowPathList.addAll(allowPathProperty.getAllowPathList());
			}
			if (CollUtil.isNotEmpty(allowPathProperty.getFixedPathList())){
				allowPathList.addAll(allowPathProperty.getFixedPathList());
			}
			//进行路径放行配置
			allowPathList.forEach(allowPath->{
				// A null method makes the matcher accept every HTTP method for these paths;
				// otherwise the enum name is mapped, e.g. GET to HttpMethod.GET.
				HttpMethod httpMethod = null;
				if (allowPath.getHttpMethodName() != null) {
					httpMethod = HttpMethod.valueOf(allowPath.getHttpMethodName().name());
				}
				// permitAll admits everyone, while anonymous admits only requests with no
				// logged-in user; an entry with any other allow type registers nothing and falls
				// through to the catch-all rule.
				if (AllowTypeEnum.PERMIT_ALL==allowPath.getAllowType()){
					requests.requestMatchers(httpMethod, allowPath.getPaths()).permitAll();
				}else if (AllowTypeEnum.ANONYMOUS==allowPath.getAllowType()){
					requests.requestMatchers(httpMethod, allowPath.getPaths()).anonymous();
				}
			});

			//除以上声明配置的部分, 都需要经过接口权限校验, 这里我们补充设置为全部接口经过url地址授权匹配
			requests.anyRequest().access(new UrlResourceAuthorizationManager(interfaceAuthService));
		};
	}

	/**
	 * Plain method, not a bean: each call builds a new filter, and securityFilterChain calls it
	 * once.
	 */
	public CorsFilter corsFilter() {
		// 1.添加cors配置信息
		UrlBasedCorsConfigurationSource source = new UrlBasedCorsConfigurationSource();
		CorsConfiguration corsConfiguration = new CorsConfiguration();
		// With CORS disabled, the configuration lists no origin, header or method, so no
		// cross-origin origin is allowed and only the exposed header below is set.
		if (corsEnable) {
			// 1) 允许的域
			corsConfiguration.addAllowedOrigin("*");
			// 2) 允许的头信息
			corsConfiguration.addAllowedHeader("*");
			// 3) 允许的请求方式
			corsConfiguration.addAllowedMethod("*");
		}

		// Lets browser scripts read the Authorization response header whether or not CORS is
		// enabled.
		corsConfiguration.addExposedHeader("Authorization");

		// Applies this single configuration to every path.
		source.registerCorsConfiguration("/**", corsConfiguration);

		return new CorsFilter(source);
	}
}

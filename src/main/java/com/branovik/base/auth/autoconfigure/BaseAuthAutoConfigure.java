/*
 * Registers the default beans of the authentication module: the security, session and URL-property
 * classes come in by import, JetCache method caching is switched on for the project's package
 * prefix, and nested classes supply fallback beans. Most defaults carry a missing-bean condition,
 * so an application can replace the interface authorization services, password encoder, user
 * store, access-denied handler, URL service or security post-processor by declaring its own bean
 * of that type. WebSecurityConfig consumes the handlers, post-processors, user service, JWT
 * handler and interface authorization service defined here.
 */
package com.branovik.base.auth.autoconfigure;

import com.alicp.jetcache.CacheManager;
import com.alicp.jetcache.anno.config.EnableMethodCache;
import com.branovik.base.auth.config.BaseSessionConfig;
import com.branovik.base.auth.config.WebSecurityConfig;
import com.branovik.base.auth.context.AuthTenantContext;
import com.branovik.base.auth.context.BaseAuthenticationContextImpl;
import com.branovik.base.auth.handler.CustomAccessDeniedHandler;
import com.branovik.base.auth.handler.JasksonObjectMapperBeanPostProcessor;
import com.branovik.base.auth.handler.JwtAuthenticationEntryPoint;
import com.branovik.base.auth.handler.JwtTokenHandler;
import com.branovik.base.auth.properties.AllowPathProperty;
import com.branovik.base.auth.properties.BaseSessionProperty;
import com.branovik.base.auth.properties.BaseUrlProperty;
import com.branovik.base.auth.properties.JwtConfigProperty;
import com.branovik.base.auth.security.BusSystemInterfaceAuthService;
import com.branovik.base.auth.security.DefaultBusSystemInterfaceAuthService;
import com.branovik.base.auth.security.DefaultInterfaceAuthService;
import com.branovik.base.auth.security.InterfaceAuthService;
import com.branovik.base.auth.security.WebSecurityConfigPostProcessor;
import com.branovik.base.auth.security.password.CustomPwdEncoder;
import com.branovik.base.auth.service.BusSystemCacheService;
import com.branovik.base.auth.service.UrlService;
import com.branovik.base.auth.service.impl.BaseUrlServiceImpl;
import com.branovik.base.auth.service.impl.BusSystemAuthServiceImpl;
import com.branovik.base.auth.service.impl.BusSystemCacheServiceImpl;
import com.branovik.base.auth.service.impl.FeignTokenAuthServiceImpl;
import com.branovik.base.auth.service.impl.TenetBaseAuthServiceImpl;
import com.branovik.base.core.context.AuthenticationContext;

import java.util.UUID;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.authentication.configuration.AuthenticationConfiguration;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.provisioning.InMemoryUserDetailsManager;
import org.springframework.security.web.AuthenticationEntryPoint;
import org.springframework.security.web.access.AccessDeniedHandler;

/**
 * <pre>
 * 描述：权限模块自动配置类
 * </pre>
 */
@AutoConfiguration
@Import({WebSecurityConfig.class, BaseUrlProperty.class, BaseSessionProperty.class, BaseSessionConfig.class})
@EnableWebSecurity
@EnableMethodCache(basePackages = "com.branovik")// 添加methodCache扫描路径
public class BaseAuthAutoConfigure {

	/**
	 * 默认无权限校验配置类
	 */
	protected static class ResourceAuthorizationConfiguration {
		/**
		 * 默认无权限校验配置
		 * @return defaultMethodAuthService
		 */
		@Bean
		@ConditionalOnMissingBean(InterfaceAuthService.class)
		public InterfaceAuthService defaultMethodAuthService() {
			// Created only when the application defines no InterfaceAuthService; whichever one
			// exists is handed by WebSecurityConfig to the UrlResourceAuthorizationManager that
			// guards every request not matched by an allow path.
			return new DefaultInterfaceAuthService();
		}

		/**
		 * 默认业务系统无接口授权配置
		 * @return defaultBusSystemInterfaceAuthService
		 */
		@Bean
		@ConditionalOnMissingBean(BusSystemInterfaceAuthService.class)
		public BusSystemInterfaceAuthService defaultBusSystemInterfaceAuthService() {
			// Created only if no other BusSystemInterfaceAuthService bean is present.
			return new DefaultBusSystemInterfaceAuthService();
		}
	}

	/**
	 * 权限校验auth配置
	 */
	@EnableConfigurationProperties(AllowPathProperty.class)
	protected static class SecurityConfiguration {

		/**
		 * 密码加密器配置
		 * @return PasswordEncoder
		 */
		@Bean
		@ConditionalOnMissingBean(PasswordEncoder.class)
		public PasswordEncoder passwordEncoder() {
			// The default in-memory user below encodes its password with this bean, so replacing
			// it changes how stored passwords are encoded and checked.
			return new CustomPwdEncoder();
		}


		/**
		 *默认用户校验配置
		 * <p>已存在UserDetailsService时不生效</p>
		 * <p>The admin password is generated at each start; there is no known default.</p>
		 */
		@Bean
		@ConditionalOnMissingBean(UserDetailsService.class)
		public UserDetailsService userDetailsService(PasswordEncoder passwordEncoder) {
			// Builds a single user named admin with role ADMIN; the random value is passed
			// straight into the encoder and never kept, so only its encoded form ends up in the
			// manager.
			UserDetails userDetails = User.withUsername("admin")
					.passwordEncoder(passwordEncoder::encode)
					.password(UUID.randomUUID().toString()).roles("ADMIN").build();
			return new InMemoryUserDetailsManager(userDetails);
		}

		/**
		 * AuthenticationManager配置
		 */
		@Bean
		public AuthenticationManager authenticationManager(AuthenticationConfiguration authenticationConfiguration) throws Exception {
			// Exposes the manager that Spring Security assembles from the context's
			// UserDetailsService and PasswordEncoder so that other beans can inject it directly.
			return authenticationConfiguration.getAuthenticationManager();
		}


		/**
		 * 权限处理器
		 * @return CustomAccessDeniedHandler
		 */
		@Bean
		@ConditionalOnMissingBean
		AccessDeniedHandler customAccessDeniedHandler() {
			// With no explicit type, the condition checks the return type, so any
			// AccessDeniedHandler bean of any class suppresses this default.
			return new CustomAccessDeniedHandler();
		}

		/**
		 * 认证错误处理
		 * @return 认证错误处理
		 */
		@Bean
		AuthenticationEntryPoint jwtAuthenticationEntryPoint() {
			// Unlike the handler above, this entry point is always created; WebSecurityConfig
			// injects it through a field of the same name as this method.
			return new JwtAuthenticationEntryPoint();
		}

		/**
		 * Security配置后置处理器（默认不做任何处理）
		 * @return WebSecurityConfigPostProcessor
		 */
		@Bean
		@ConditionalOnMissingBean
		WebSecurityConfigPostProcessor webSecurityConfigPostProcessor() {
			// No-op hook: WebSecurityConfig runs every post-processor on HttpSecurity just before
			// building the chain, so declaring any bean of this type replaces this empty one.
			return httpSecurity -> {
			};
		}

	}

	/**
	 * jwt配置类
	 */
	@EnableConfigurationProperties(JwtConfigProperty.class)
	protected static class JwtConfiguration {
		/**
		 * jwtTokenHandler Jwt处理话类
		 */
		@Bean
		JwtTokenHandler jwtTokenHandler(JwtConfigProperty jwtConfigProperty) {
			// The one JWT handler, built from the bound JwtConfigProperty, is shared by the token
			// filter and the three auth service beans below, so all of them use the same token
			// settings.
			return new JwtTokenHandler(jwtConfigProperty);
		}
	}

	/**
	 * URL资源配置类
	 */
	@Bean
	@ConditionalOnMissingBean
	public UrlService urlService() {
		return new BaseUrlServiceImpl();
	}


	/**
	 * 获取上下文AuthenticationContext
	 */
	@Bean
	public AuthenticationContext authenticationContext(){
		// Registered without a missing-bean condition, unlike urlService above.
		return new BaseAuthenticationContextImpl();
	}

	/**
	 * 获取上下文TenantContext
	 */
	@Bean
	public AuthTenantContext tenantContext(){
		return new AuthTenantContext();
	}

	/**
	 * 扩展登录鉴权能力
	 * @param userDetailsService 自定义用户服务
	 * @param jwtTokenHandler jwt生成组装服务
	 * @return TenetBaseAuthServiceImpl
	 */
	@Bean
	public TenetBaseAuthServiceImpl tenetAuthServiceImpl(UserDetailsService userDetailsService, JwtTokenHandler jwtTokenHandler){
		// Login service that pairs the active UserDetailsService (the in-memory admin default
		// included) with the shared JWT handler.
		return new TenetBaseAuthServiceImpl(userDetailsService, jwtTokenHandler);
	}


	/**
	 *  业务系统间调用的认证服务
	 * @param jwtTokenHandler jwt生成组装服务
	 * @param busSystemCacheService 系统缓存服务
	 * @return 业务系统认证服务
	 */
	@Bean
	public BusSystemAuthServiceImpl busSystemAuthServiceImpl(JwtTokenHandler jwtTokenHandler, BusSystemCacheService busSystemCacheService){
		// The BusSystemCacheService it needs is the busSystemCacheService bean declared further
		// down in this class.
		return new BusSystemAuthServiceImpl(jwtTokenHandler, busSystemCacheService);
	}

	/**
	 * 服务间调用的认证服务
	 * @param userDetailsService 自定义用户服务
	 * @param jwtTokenHandler jwt生成组装服务
	 * @return FeignTokenAuthServiceImpl
	 */
	@Bean
	public FeignTokenAuthServiceImpl feignTokenAuthServiceImpl(UserDetailsService userDetailsService, JwtTokenHandler jwtTokenHandler){
		// Built from the same user service and JWT handler as the login service.
		return new FeignTokenAuthServiceImpl(userDetailsService, jwtTokenHandler);
	}

	 /**
     * 系统缓存服务
     * @param cacheManager 缓存管理器
     * @param jwtConfigProperty jwt配置
	 */
    @Bean
	public BusSystemCacheServiceImpl busSystemCacheService(CacheManager cacheManager,JwtConfigProperty jwtConfigProperty){
		// Needs JetCache's CacheManager to be present in the context, together with the bound JWT
		// settings.
		return new BusSystemCacheServiceImpl(cacheManager,jwtConfigProperty);
	}


	/**
	 * 对Jackson的ObjectMapper进行配置
	 * @return JasksonObjectMapperBeanPostProcessor
	 */
	@Bean
	public JasksonObjectMapperBeanPostProcessor jasksonObjectMapperBeanPostProcessor(){
		return new JasksonObjectMapperBeanPostProcessor();
	}

}

/*
 * Used only when base.auth.session.repository is exactly redis; it imports the plain Redis session
 * configuration, whose repository has no lookup by principal, and registers Spring Security's own
 * session registry instead.
 */
package com.branovik.base.auth.autoconfigure;

import com.branovik.base.auth.config.BaseRedisHttpSessionConfiguration;
import com.branovik.base.auth.properties.BaseSessionProperty;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.security.core.session.SessionRegistry;
import org.springframework.security.core.session.SessionRegistryImpl;

/**
 * <pre>
 * 描述：Spring redis session自动配置类
 * </pre>
 */
@AutoConfiguration
@Import({BaseSessionProperty.class, BaseRedisHttpSessionConfiguration.class})
@ConditionalOnProperty(name = "base.auth.session.repository", havingValue = "redis")
public class BaseSpringRedisSessionAutoConfigure {

	@Bean
	public SessionRegistry sessionRegistry() {
		// SessionRegistryImpl keeps its records in this JVM's memory, so the maximum-sessions
		// limit counts only sessions this instance has seen.
		return new SessionRegistryImpl();
	}
}

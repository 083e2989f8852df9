/*
 * Active when base.auth.session.repository is redisIndexed or not set at all, this pairs the
 * indexed Redis session configuration with a session registry backed by that repository.
 */
package com.branovik.base.auth.autoconfigure;

import com.branovik.base.auth.config.BaseRedisIndexedHttpSessionConfiguration;
import com.branovik.base.auth.properties.BaseSessionProperty;
import com.branovik.base.auth.session.RedisSessionRegistry;

import jakarta.annotation.Resource;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.session.FindByIndexNameSessionRepository;
import org.springframework.session.Session;

/**
 * <pre>
 * 描述：Spring redis索引session自动配置类
 * </pre>
 */
@AutoConfiguration
@Import({BaseSessionProperty.class, BaseRedisIndexedHttpSessionConfiguration.class})
@ConditionalOnProperty(name = "base.auth.session.repository", havingValue = "redisIndexed", matchIfMissing = true)
public class BaseSpringRedisIndexedSessionAutoConfigure {

	// Filled by the imported indexed configuration; the registry needs find-by-index lookups to
	// locate a principal's sessions.
	@Resource
	FindByIndexNameSessionRepository<Session> sessionRepository;

	/**
	 * SpringSecurity使用的基于redis索引session注册表
	 */
	@Bean
	public RedisSessionRegistry<Session> sessionRegistry() {
		// Spring Security's maximum-sessions control in WebSecurityConfig picks up this
		// SessionRegistry bean.
		return new RedisSessionRegistry<>(sessionRepository);
	}
}

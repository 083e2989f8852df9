/*
 * Registers the shared core beans, each backing off when the application defines its own. These
 * are the base context over the tenant and authentication providers, a snowflake id generator, the
 * data-permission handler, the Groovy engine and a RestTemplate. Two nested configurations add
 * beans only when their libraries are on the classpath: a kaptcha captcha producer, and a
 * Redis-backed ICache with a default Jedis pool config. BaseDataPermissionProperties is bound as
 * configuration properties.
 */
package com.branovik.base.core.autoconfigure;

import com.google.code.kaptcha.Producer;
import com.google.code.kaptcha.impl.DefaultKaptcha;
import com.google.code.kaptcha.util.Config;
import com.branovik.base.core.cache.ICache;
import com.branovik.base.core.cache.impl.RedisCache;
import com.branovik.base.core.common.groovy.GroovyScriptEngine;
import com.branovik.base.core.common.id.IdGenerator;
import com.branovik.base.core.common.id.SnowflakeIdGenerator;
import com.branovik.base.core.context.AuthenticationContext;
import com.branovik.base.core.context.BaseContext;
import com.branovik.base.core.context.TenantContext;
import com.branovik.base.core.context.impl.DefaultBaseContext;
import com.branovik.base.core.datapermission.BaseDataPermissionHandler;
import com.branovik.base.core.properties.BaseDataPermissionProperties;

import java.io.Serializable;
import java.util.Properties;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.JdkSerializationRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.web.client.RestTemplate;

import redis.clients.jedis.JedisPoolConfig;

/**
 * The core beans the parts look up.
 */
@AutoConfiguration
@EnableConfigurationProperties(BaseDataPermissionProperties.class)
public class BaseCoreAutoConfigure {

	@Bean
	@ConditionalOnMissingBean
	public BaseContext baseContext(ObjectProvider<TenantContext> tenantContext,
			ObjectProvider<AuthenticationContext> authenticationContext) {
		// The providers are passed unresolved, so the context beans are looked up on each call and
		// may be absent.
		return new DefaultBaseContext(tenantContext, authenticationContext);
	}

	@Bean
	@ConditionalOnMissingBean
	public IdGenerator idGenerator() {
		return new SnowflakeIdGenerator();
	}

	@Bean
	@ConditionalOnMissingBean
	public BaseDataPermissionHandler baseDataPermissionHandler() {
		return new BaseDataPermissionHandler();
	}

	@Bean
	@ConditionalOnMissingBean
	public GroovyScriptEngine groovyScriptEngine() {
		return new GroovyScriptEngine();
	}

	/**
	 * The client XxlJobUtil posts with.
	 */
	@Bean
	@ConditionalOnMissingBean
	public RestTemplate restTemplate(ObjectProvider<RestTemplateBuilder> builder) {
		// Uses Boot's auto-configured builder when there is one, otherwise a plain
		// RestTemplateBuilder with no customizers.
		return builder.getIfAvailable(RestTemplateBuilder::new).build();
	}

	/**
	 * The captcha images of SysCaptchaServiceImpl, with kaptcha's default settings.
	 */
	@Configuration(proxyBeanMethods = false)
	@ConditionalOnClass(Producer.class)
	static class CaptchaConfiguration {

		@Bean
		@ConditionalOnMissingBean
		public Producer captchaProducer() {
			DefaultKaptcha producer = new DefaultKaptcha();
			// An empty Properties object leaves every kaptcha setting at its default.
			producer.setConfig(new Config(new Properties()));
			return producer;
		}
	}

	/**
	 * The Redis cache behind {@link ICache}, and the pool settings of JedisPoolUtil.
	 */
	@Configuration(proxyBeanMethods = false)
	@ConditionalOnClass({ RedisConnectionFactory.class, JedisPoolConfig.class })
	static class RedisCacheConfiguration {

		@Bean
		@ConditionalOnMissingBean(ICache.class)
		public ICache<Serializable> redisCache(RedisConnectionFactory connectionFactory) {
			RedisTemplate<String, Serializable> template = new RedisTemplate<>();
			template.setConnectionFactory(connectionFactory);
			// String keys stay readable in Redis. Values are Java-serialized, so stored types must
			// be Serializable and loadable by whichever application reads them.
			template.setKeySerializer(new StringRedisSerializer());
			template.setValueSerializer(new JdkSerializationRedisSerializer());
			// The template is not a container-managed bean, so it must be initialized by hand
			// before RedisCache uses it.
			template.afterPropertiesSet();
			return new RedisCache<>(template);
		}

		@Bean
		@ConditionalOnMissingBean
		public JedisPoolConfig jedisPoolConfig() {
			// Jedis's own default pool limits apply.
			return new JedisPoolConfig();
		}
	}
}

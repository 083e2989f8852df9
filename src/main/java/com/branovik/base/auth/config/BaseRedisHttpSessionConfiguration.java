/*
 * Configures the non-indexed Redis session repository from BaseSessionProperty rather than from
 * @EnableRedisHttpSession attributes: the import callback copies the timeout, key namespace, flush
 * mode and save mode into the inherited setters.
 */
package com.branovik.base.auth.config;

import com.branovik.base.auth.properties.BaseSessionProperty;

import jakarta.annotation.Resource;

import java.time.Duration;

import org.springframework.core.type.AnnotationMetadata;
import org.springframework.session.data.redis.config.annotation.web.http.RedisHttpSessionConfiguration;
import org.springframework.util.StringUtils;
import org.springframework.util.StringValueResolver;

/**
 * <pre>
 * 描述：Spring-Session核心配置类
 * </pre>
 */
public class BaseRedisHttpSessionConfiguration extends RedisHttpSessionConfiguration {

	@Resource
	BaseSessionProperty baseSessionProperty;
	private StringValueResolver embeddedValueResolver;

	/**
	 * Kept locally because the overridden import callback needs it to resolve placeholders in the
	 * namespace.
	 */
	@Override
	public void setEmbeddedValueResolver(StringValueResolver embeddedValueResolver) {
		this.embeddedValueResolver = embeddedValueResolver;
	}

	@Override
	public void setImportMetadata(AnnotationMetadata importMetadata) {
		// Relies on baseSessionProperty and the resolver already being set when the container
		// calls this; seconds become a Duration, so 1800 gives a 30-minute idle timeout.
		setMaxInactiveInterval(Duration.ofSeconds(baseSessionProperty.getMaxInactiveIntervalInSeconds()));
		String redisNamespaceValue = baseSessionProperty.getRedisNamespace();
		// A blank namespace leaves the inherited default key prefix in place.
		if (StringUtils.hasText(redisNamespaceValue)) {
			setRedisNamespace(embeddedValueResolver.resolveStringValue(redisNamespaceValue));
		}
		setFlushMode(baseSessionProperty.getFlushMode());
		setSaveMode(baseSessionProperty.getSaveMode());
	}
}

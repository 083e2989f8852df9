/*
 * Builds the application's MessageSource from the spring.messages settings, running before Spring
 * Boot's own message-source configuration. A DynamicResourceBundleMessageSource is chosen when
 * useDynamicResource is on, and a plain ResourceBundleMessageSource otherwise. In both cases the
 * configured basenames are followed by DEFAULT_BASENAME. The cache bean is registered only when
 * the application has none of its own.
 */
package com.branovik.base.i18n.autoconfigure;

import com.branovik.base.i18n.context.DynamicResourceBundleMessageSource;
import com.branovik.base.i18n.properties.BaseMessageSourceProperties;
import com.branovik.base.i18n.service.BaseMessageSourceCache;
import com.branovik.base.i18n.service.impl.BaseMessageSourceCacheImpl;

import java.util.LinkedHashSet;
import java.util.Set;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.context.MessageSourceAutoConfiguration;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.MessageSource;
import org.springframework.context.annotation.Bean;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.util.StringUtils;

/**
 * The message source: the properties bundles (spring.messages.basename and base_messages) first,
 * then, with useDynamicResource, the per-code map of {@link BaseMessageSourceCache}.
 */
@AutoConfiguration(before = MessageSourceAutoConfiguration.class)
public class BaseI18nAutoConfigure {

	/**
	 * Binds every spring.messages setting, including the custom useDynamicResource flag, into the
	 * object passed to messageSource below.
	 */
	@Bean
	@ConfigurationProperties(prefix = "spring.messages")
	public BaseMessageSourceProperties baseMessageSourceProperties() {
		return new BaseMessageSourceProperties();
	}

	/**
	 * An application that defines its own BaseMessageSourceCache bean replaces this default one.
	 */
	@Bean
	@ConditionalOnMissingBean
	public BaseMessageSourceCache baseMessageSourceCache() {
		return new BaseMessageSourceCacheImpl();
	}

	/**
	 * The bean takes the context's reserved message-source name, so the context uses it, and
	 * Spring Boot's own message source, which is created only when no such bean exists, is not
	 * created.
	 */
	@Bean(AbstractApplicationContext.MESSAGE_SOURCE_BEAN_NAME)
	public MessageSource messageSource(BaseMessageSourceProperties properties) {
		ResourceBundleMessageSource messageSource = properties.isUseDynamicResource()
				? new DynamicResourceBundleMessageSource() : new ResourceBundleMessageSource();
		// Whitespace is stripped before splitting, so "messages, i18n/errors " becomes the set
		// "messages" and "i18n/errors". The LinkedHashSet keeps this order and drops duplicates.
		// DEFAULT_BASENAME is added last, so the application's bundles are searched first, and if
		// it is already listed it keeps its position.
		Set<String> basenames = new LinkedHashSet<>(StringUtils.commaDelimitedListToSet(
				StringUtils.trimAllWhitespace(properties.getBasename())));
		basenames.add(BaseMessageSourceProperties.DEFAULT_BASENAME);
		messageSource.setBasenames(basenames.toArray(new String[0]));
		// A null encoding or cache duration leaves the library's default in place.
		if (properties.getEncoding() != null) {
			messageSource.setDefaultEncoding(properties.getEncoding().name());
		}
		messageSource.setFallbackToSystemLocale(properties.isFallbackToSystemLocale());
		if (properties.getCacheDuration() != null) {
			messageSource.setCacheMillis(properties.getCacheDuration().toMillis());
		}
		messageSource.setAlwaysUseMessageFormat(properties.isAlwaysUseMessageFormat());
		messageSource.setUseCodeAsDefaultMessage(properties.isUseCodeAsDefaultMessage());
		return messageSource;
	}
}

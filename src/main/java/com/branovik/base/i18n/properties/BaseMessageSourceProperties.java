/*
 * Extends Spring Boot's message source settings with two boolean switches, both true unless set
 * otherwise: one for dynamic cache-backed resources and one for using the key as the default
 * message, plus a default bundle basename.
 */
package com.branovik.base.i18n.properties;

import org.springframework.boot.autoconfigure.context.MessageSourceProperties;

/**
 * 多语言资源国际化属性
 */
public class BaseMessageSourceProperties extends MessageSourceProperties {
	public static final String DEFAULT_BASENAME = "base_messages";

	/**
	 * 是否使用动态国际化
	 */
	private boolean useDynamicResource = true;

	/**
	 * 是否使用资源key作为默认值
	 */
	private boolean useCodeAsDefaultMessage = true;

	public boolean isUseDynamicResource() {
		return useDynamicResource;
	}

	public void setUseDynamicResource(boolean useDynamicResource) {
		this.useDynamicResource = useDynamicResource;
	}

	public boolean isUseCodeAsDefaultMessage() {
		return useCodeAsDefaultMessage;
	}

	public void setUseCodeAsDefaultMessage(boolean useCodeAsDefaultMessage) {
		this.useCodeAsDefaultMessage = useCodeAsDefaultMessage;
	}
}

/*
 * Binds the base.file settings from Spring Boot configuration into two plain string properties,
 * the allowed suffixes and the store type.
 */
package com.branovik.base.fileupload.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 文件上传配置类
 */
@ConfigurationProperties(prefix = BaseFileProperty.PREFIX)
public class BaseFileProperty {

	/**
	 * Spring Boot's relaxed binding maps keys such as base.file.allow-suffix or
	 * base.file.store-type onto these fields.
	 */
	public static final String PREFIX = "base.file";

	private String allowSuffix;

	private String storeType;

	public String getAllowSuffix() {
		return allowSuffix;
	}

	public void setAllowSuffix(String allowSuffix) {
		this.allowSuffix = allowSuffix;
	}

	public String getStoreType() {
		return storeType;
	}

	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}
}

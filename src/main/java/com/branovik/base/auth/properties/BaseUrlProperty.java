package com.branovik.base.auth.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * <pre>
 * 描述：URL资源配置（base.auth.url），暂无配置项
 * </pre>
 */
@ConfigurationProperties(prefix = "base.auth.url")
public class BaseUrlProperty {
}

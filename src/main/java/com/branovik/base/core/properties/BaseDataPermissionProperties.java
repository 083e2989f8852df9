package com.branovik.base.core.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * base.data-permission.enabled turns the data permission condition on SQL statements on.
 */
@ConfigurationProperties(prefix = "base.data-permission")
public class BaseDataPermissionProperties {

	private boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}

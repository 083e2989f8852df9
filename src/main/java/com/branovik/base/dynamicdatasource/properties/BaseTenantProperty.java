/*
 * Binds the base.dynamic-datasource.tenant settings: whether tenant switching is on, and URL
 * prefixes that skip it.
 */
package com.branovik.base.dynamicdatasource.properties;

import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(BaseTenantProperty.PREFIX)
public class BaseTenantProperty {

    public static final String PREFIX = "base.dynamic-datasource.tenant";

    /**
     * False unless configured.
     */
    private boolean enabled;

    /**
     * Read by TenantDataSourceFilter as request URI prefixes. A null list is treated as empty, and
     * the built-in tenant paths are added to it.
     */
    List<String> ingoreSwitchTenantUrls;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<String> getIngoreSwitchTenantUrls() {
        return ingoreSwitchTenantUrls;
    }

    public void setIngoreSwitchTenantUrls(List<String> ingoreSwitchTenantUrls) {
        this.ingoreSwitchTenantUrls = ingoreSwitchTenantUrls;
    }
}

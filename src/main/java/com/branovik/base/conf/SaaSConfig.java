package com.branovik.base.conf;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Multi-tenant (SaaS) mode (saas.enable): tenant-wide resources such as locks are kept per tenant.
 */
@Component
@ConfigurationProperties(prefix = "saas")
public class SaaSConfig {

    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}

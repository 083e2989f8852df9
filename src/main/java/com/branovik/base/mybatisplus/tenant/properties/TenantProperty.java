/*
 * Holds the tenant-filter settings. The interceptor configuration reads enabled to decide whether
 * to add the tenant line interceptor, and MultiTenantHandler reads column and ignoreTables.
 */
package com.branovik.base.mybatisplus.tenant.properties;

import com.branovik.base.mybatisplus.tenant.constants.TenantConstant;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Binds base.mybatis-plus.tenant.*: the tenant line condition on every table but the ignored
 * ones; off by default.
 */
@ConfigurationProperties(prefix = "base.mybatis-plus.tenant")
public class TenantProperty {

    /**
     * This is a Boolean wrapper, so binding can set it to null. The interceptor setup treats null
     * the same as false.
     */
    private Boolean enabled = false;

    private String column = TenantConstant.DEFAULT_TENANT_ID_COLUMN;

    /**
     * Entries are compared case-insensitively with each table name. An empty list means no table
     * is exempted by name.
     */
    private List<String> ignoreTables = new ArrayList<>();

    public Boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public List<String> getIgnoreTables() {
        return ignoreTables;
    }

    public void setIgnoreTables(List<String> ignoreTables) {
        this.ignoreTables = ignoreTables;
    }
}

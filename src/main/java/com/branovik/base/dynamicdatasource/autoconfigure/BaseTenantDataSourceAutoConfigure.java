/*
 * Adds the tenant beans after BaseDynamicDataSourceAutoConfigure, so the TenantContext bean
 * declared there is available to the filter. Setting base.dynamic-datasource.tenant.enabled to
 * anything but true disables them, and leaving it unset keeps them on. The BaseTenantDataSource
 * bean feeds TenantDatabaseContextImpl here and also DatabaseContextImpl, which asks it for a
 * tenant's data source when '<code>_master' is not yet registered.
 */
package com.branovik.base.dynamicdatasource.autoconfigure;

import com.branovik.base.core.context.TenantContext;
import com.branovik.base.dynamicdatasource.properties.BaseTenantProperty;
import com.branovik.base.dynamicdatasource.tenant.BaseTenantDataSource;
import com.branovik.base.dynamicdatasource.tenant.TenantDataSourceFilter;
import com.branovik.base.dynamicdatasource.tenant.TenantDatabaseContext;
import com.branovik.base.dynamicdatasource.tenant.impl.DefaultBaseTenantDataSource;
import com.branovik.base.dynamicdatasource.tenant.impl.TenantDatabaseContextImpl;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;

@AutoConfiguration(after = BaseDynamicDataSourceAutoConfigure.class)
@EnableConfigurationProperties(BaseTenantProperty.class)
@ConditionalOnProperty(prefix = "base.dynamic-datasource.tenant", name = "enabled", havingValue = "true", matchIfMissing = true)
public class BaseTenantDataSourceAutoConfigure {

    /**
     * Has no back-off condition, so it is always registered while this configuration is active.
     */
    @Bean
    public TenantDataSourceFilter tenantDataSourceFilter(BaseTenantProperty baseTenantProperty, TenantContext tenantContext) {
        return new TenantDataSourceFilter(baseTenantProperty, tenantContext);
    }

    @Bean
    @ConditionalOnMissingBean
    public BaseTenantDataSource baseTenantDataSource() {
        return new DefaultBaseTenantDataSource();
    }

    /**
     * Receives whichever BaseTenantDataSource is in effect, either the default one or the
     * application's replacement.
     */
    @Bean
    @ConditionalOnMissingBean
    public TenantDatabaseContext tenantDatabaseContext(BaseTenantDataSource baseTenantDataSource) {
        return new TenantDatabaseContextImpl(baseTenantDataSource);
    }
}

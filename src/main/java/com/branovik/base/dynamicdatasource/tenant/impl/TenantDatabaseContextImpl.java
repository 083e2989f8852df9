/*
 * Maps a tenant code to the routing key of that tenant's master data source. On first request it
 * registers the data source, built by the injected loader, in the shared DynamicRoutingDataSource.
 * The method is synchronized, so on this instance two concurrent first requests cannot both load
 * and add one tenant.
 */
package com.branovik.base.dynamicdatasource.tenant.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.baomidou.dynamic.datasource.DynamicRoutingDataSource;
import com.branovik.base.dynamicdatasource.tenant.BaseTenantDataSource;
import com.branovik.base.dynamicdatasource.tenant.TenantDatabaseContext;

import java.util.Map;

import javax.sql.DataSource;

public class TenantDatabaseContextImpl implements TenantDatabaseContext  {
    private static final String SUFIX = "_master";

    BaseTenantDataSource baseTenantDataSource;

    public TenantDatabaseContextImpl(BaseTenantDataSource baseTenantDataSource) {
        this.baseTenantDataSource = baseTenantDataSource;
    }

    @Override
    public synchronized String getDataSourceByTenantCode(String tenantCode)  {
        // Tenant "acme" gives the key "acme_master".
        String ds = tenantCode + SUFIX;
        if (StrUtil.isEmpty(tenantCode)) {
            //空租号说明还是在平台库
            return "platform_master";
        }
        DynamicRoutingDataSource dynamicRoutingDataSource = SpringUtil.getBean(DynamicRoutingDataSource.class);
        Map<String, DataSource> dataSources = dynamicRoutingDataSource.getDataSources();
        // Once a key is registered, later calls skip the loader and just return the key.
        if (!dataSources.containsKey(ds)) {
            DataSource tenantDatasource = this.baseTenantDataSource.loadTenantDatasource(tenantCode);
            if (tenantDatasource != null) {
                // The key is returned even when the loader gives null, so the caller may get a
                // name that is not registered.
                dynamicRoutingDataSource.addDataSource(ds, tenantDatasource);
            }
        }
        return ds;
    }
}

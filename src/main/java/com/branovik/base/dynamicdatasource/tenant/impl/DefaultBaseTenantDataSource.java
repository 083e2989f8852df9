/*
 * Supplies the platform's default answer for which external data source a tenant uses: null for
 * every tenant code, so callers fall back to the default data source.
 */
package com.branovik.base.dynamicdatasource.tenant.impl;

import com.branovik.base.dynamicdatasource.model.ExternalDatasource;
import com.branovik.base.dynamicdatasource.tenant.BaseTenantDataSource;

/**
 * 平台默认的获取租户的datasource 接口实现，可以自定义覆盖
 */
public class DefaultBaseTenantDataSource implements BaseTenantDataSource {
    @Override
    public ExternalDatasource loadTenantExternalDatasource(String tenantCode) {
        //如果是单业务语境 使用默认即可 直接返回null即可
        return null;
    }
}

/*
 * Contract that turns a tenant code into a data source key string.
 */
package com.branovik.base.dynamicdatasource.tenant;

public interface TenantDatabaseContext {
    String getDataSourceByTenantCode(String tenantCode);
}

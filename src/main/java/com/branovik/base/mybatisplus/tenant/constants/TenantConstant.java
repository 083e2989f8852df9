/*
 * Shared constants for the platform tenant id and the default tenant column.
 */
package com.branovik.base.mybatisplus.tenant.constants;

/**
 * 租户常量
 *
 */
public interface TenantConstant {
    String PLATFORM_TENANT_ID = "-1";

    String DEFAULT_TENANT_ID_COLUMN = "tenant_id_";
}

/*
 * Copies every portal_sys_logs_settings row with tenant_id_ '-1' into the tenant through the base
 * class insert logic, with fresh ids.
 */
package com.branovik.base.tenant.impl;

import com.branovik.base.tenant.AbstractTenantInitHandler;

import org.springframework.stereotype.Service;

@Service
public class TenantSysLogsSettingHandler extends AbstractTenantInitHandler {

    @Override
    protected String getSql() {
        return String.format("select * from %s where tenant_id_ = '%s'", tableName(), "-1");
    }

    @Override
    public String tableName() {
        return "portal_sys_logs_settings";
    }

}

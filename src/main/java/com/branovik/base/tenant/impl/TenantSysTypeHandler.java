/*
 * Copies portal_sys_type rows with tenant_id_ '-1' whose type_key_ is default, mdbq, bdbq or flow
 * into the tenant via the base class, which assigns new ids.
 */
package com.branovik.base.tenant.impl;

import com.branovik.base.tenant.AbstractTenantInitHandler;

import org.springframework.stereotype.Service;

@Service
public class TenantSysTypeHandler extends AbstractTenantInitHandler {

    @Override
    protected String getSql() {
        return String.format("select * from %s where tenant_id_ = '%s' and (type_key_ = '%s' or type_key_ = 'mdbq' or type_key_ = 'bdbq' or type_key_ = 'flow')", tableName(), "-1", "default");
    }

    @Override
    public String tableName() {
        return "portal_sys_type";
    }

}

/*
 * Copies uc_demension rows whose tenant_id_ is '-1' and is_default_ is 1 into the tenant, using
 * the base class insert logic.
 */
package com.branovik.base.tenant.impl;

import com.branovik.base.tenant.AbstractTenantInitHandler;

import org.springframework.stereotype.Service;

@Service
public class TenantDimensionHandler extends AbstractTenantInitHandler {

    @Override
    protected String getSql() {
        return String.format("select * from %s where tenant_id_ = '%s' and is_default_ = 1", tableName(), "-1");
    }

    @Override
    public String tableName() {
        return "uc_demension";
    }

}

/*
 * Copies portal_news_tree_ rows with tenant_id_ '-1' and parent_id_ '0' into the tenant. For this
 * table the base class cuts path_ down to its first segment plus a dot.
 */
package com.branovik.base.tenant.impl;

import com.branovik.base.tenant.AbstractTenantInitHandler;

import org.springframework.stereotype.Service;

@Service
public class TenantPortalNewsTreeHandler extends AbstractTenantInitHandler {

    @Override
    protected String getSql() {
        return String.format("select * from %s where tenant_id_ = '%s' and parent_id_ = '%s'", tableName(), "-1", "0");
    }

    @Override
    public String tableName() {
        return "portal_news_tree_";
    }
}

package com.branovik.base.handler;

import com.baomidou.mybatisplus.extension.plugins.handler.TenantLineHandler;
import com.branovik.base.permission.PermissionStrategy;
import com.branovik.base.permission.impl.PermissionStrategyContext;

import jakarta.annotation.Resource;

import net.sf.jsqlparser.expression.Expression;

import org.springframework.stereotype.Component;

/**
 * The data permission of queries: the condition of the strategy that the current user's role
 * data-auth code picks, on the tables of entities with a WHCENTER_ID_ column.
 */
@Component
public class CustomQueryPermissionHandler implements TenantLineHandler {

    @Resource
    PermissionStrategyContext permissionStrategyContext;

    @Override
    public Expression getTenantId() {
        return permissionStrategyContext.getCustomizedWhereExpression();
    }

    @Override
    public String getTenantIdColumn() {
        return PermissionStrategy.whcenterIdColumn;
    }

    @Override
    public boolean ignoreTable(String tableName) {
        return !WhcenterIdHandler.hasWhcenterIdColumn(tableName);
    }
}

/*
 * Bridges MyBatis-Plus data-permission filtering to a BaseDataPermissionHandler bean, which is
 * looked up from Spring on every call and does the actual work.
 */
package com.branovik.base.mybatisplus.handler;

import cn.hutool.extra.spring.SpringUtil;

import com.baomidou.mybatisplus.extension.plugins.handler.MultiDataPermissionHandler;
import com.branovik.base.core.datapermission.BaseDataPermissionHandler;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.schema.Table;

public class MultiDataPermissionHandlerImpl implements MultiDataPermissionHandler {

    @Override
    public Expression getSqlSegment(Table table, Expression where, String mappedStatementId) {
        BaseDataPermissionHandler dataPermissionHandler = SpringUtil.getBean(BaseDataPermissionHandler.class);
        // Returning null adds no permission condition to this table's WHERE clause.
        if (dataPermissionHandler == null) {
            return null;
        }
        return dataPermissionHandler.getSqlSegment(table, where, mappedStatementId);
    }
}

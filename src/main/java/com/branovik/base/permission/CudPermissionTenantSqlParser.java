/*
 * Overrides the plain-select hook with an empty body, so inherited tenant conditions reach only
 * inserts, updates and deletes.
 */
package com.branovik.base.permission;

import com.baomidou.mybatisplus.extension.plugins.tenant.TenantSqlParser;

import net.sf.jsqlparser.statement.select.PlainSelect;

public class CudPermissionTenantSqlParser extends TenantSqlParser {

    @Override
    protected void processPlainSelect(PlainSelect plainSelect, boolean addColumn) {
        // 查询语句不追加过滤条件，只处理新增、更新和删除
    }
}

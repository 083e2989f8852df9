package com.branovik.base.handler;

import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.extension.plugins.handler.TenantLineHandler;
import com.branovik.base.context.WmsContext;
import com.branovik.base.core.util.string.StringUtil;
import com.branovik.base.permission.PermissionStrategy;

import jakarta.annotation.Resource;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.StringValue;

import org.springframework.stereotype.Component;

/**
 * The warehouse of inserts, updates and deletes: WHCENTER_ID_ is the current warehouse. Only the
 * tables of entities with a WHCENTER_ID_ column take part, and none while no warehouse is current.
 */
@Component
public class WhcenterIdHandler implements TenantLineHandler {

    @Resource
    WmsContext wmsContext;

    @Override
    public Expression getTenantId() {
        return new StringValue(wmsContext.getCurrentWhcenterId(false));
    }

    @Override
    public String getTenantIdColumn() {
        return PermissionStrategy.whcenterIdColumn;
    }

    @Override
    public boolean ignoreTable(String tableName) {
        return !hasWhcenterIdColumn(tableName) || StringUtil.isEmpty(wmsContext.getCurrentWhcenterId(false));
    }

    /**
     * Whether the entity mapped to the table has a WHCENTER_ID_ column.
     */
    static boolean hasWhcenterIdColumn(String tableName) {
        TableInfo tableInfo = TableInfoHelper.getTableInfo(tableName);
        return tableInfo != null && tableInfo.getFieldList().stream()
                .anyMatch(field -> PermissionStrategy.whcenterIdColumn.equalsIgnoreCase(field.getColumn()));
    }
}

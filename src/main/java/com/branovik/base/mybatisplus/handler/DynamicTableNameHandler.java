/*
 * Lets MyBatis-Plus substitute a per-thread table name: a name set in DynamicTableNameThreadLocal
 * replaces the mapped table name for that thread's statements.
 */
package com.branovik.base.mybatisplus.handler;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.plugins.handler.TableNameHandler;
import com.branovik.base.mybatisplus.util.DynamicTableNameThreadLocal;

public class DynamicTableNameHandler implements TableNameHandler {
    @Override
    public String dynamicTableName(String sql, String tableName) {
        // A null or empty thread value falls back to the mapped table name.
        if (StrUtil.isNotEmpty(DynamicTableNameThreadLocal.getTableName())) {
            return DynamicTableNameThreadLocal.getTableName();
        }
        return tableName;
    }
}

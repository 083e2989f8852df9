/*
 * Holds the column names shared by all strategies and a default filter that limits rows to the
 * warehouse taken from the WmsContext bean; strategy implementations reuse, extend or replace it.
 */
package com.branovik.base.permission;

import cn.hutool.extra.spring.SpringUtil;

import com.branovik.base.context.WmsContext;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.NullValue;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.schema.Column;

/**
 * 权限策略接口类
 * 默认按当前仓库生成过滤条件
 */
public interface PermissionStrategy {
    /**
     * 仓库标识
     */
    String whcenterIdColumn = "WHCENTER_ID_";
    /**
     * 项目标识
     */
    String projectIdColumn = "PROJECT_ID_";
    /**
     * 创建人标识
     */
    String createUserIdColumn = "created_by_";

    default Expression getCustomizedWhereExpression() {
        WmsContext wmsContext = SpringUtil.getBean(WmsContext.class);
        String currentWhcenterId = wmsContext.getCurrentWhcenterId(false);
        // With no current warehouse a NullValue is returned rather than null, so strategies that
        // wrap the result in an AndExpression still get an operand.
        if (currentWhcenterId == null) {
            return new NullValue();
        }
        // Example: warehouse W1 gives the tree WHCENTER_ID_ = 'W1'. A new tree is built on each
        // call, so a caller may change it without touching other queries.
        Column column = new Column(whcenterIdColumn);
        StringValue value = new StringValue(currentWhcenterId);
        EqualsTo equalsTo = new EqualsTo();
        equalsTo.setLeftExpression(column);
        equalsTo.setRightExpression(value);
        return equalsTo;
    }
}

/*
 * Fits the permission conditions built by the strategies to aliased tables in queries, and turns
 * off the inherited handling of inserts, updates and deletes. Before delegating to the superclass,
 * it binds the bare columns inside those condition trees to the table, so WHCENTER_ID_,
 * PROJECT_ID_ or created_by_ are qualified by that table.
 */
package com.branovik.base.permission;

import com.baomidou.mybatisplus.extension.plugins.tenant.TenantSqlParser;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.expression.operators.relational.InExpression;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.delete.Delete;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.update.Update;

public class QueryPermissionTenantSqlParser extends TenantSqlParser {


    /**
     * Three shapes are handled: (base AND column) IN (list), column IN (list) and column = value.
     * The two IN shapes are changed only when the table has an alias.
     */
    @Override
    protected Expression processTableAlias4CustomizedTenantIdExpression(Expression expression, Table table) {
        // 过滤方法注释：
        // 处理租户过滤语句的带别名
        if (table.getAlias() != null && expression instanceof InExpression) {
            // 租户ID权限过滤
            // 处理已存在租户ID过滤语句、数据权限过滤语句的带别名情况
            if (((InExpression) expression).getLeftExpression() instanceof AndExpression) {
                // In the AND-under-IN shape the left side is the base warehouse equality; a
                // NullValue base fails the EqualsTo check and is left alone.
                AndExpression leftExpression = (AndExpression) ((InExpression) expression).getLeftExpression();
                if (leftExpression.getLeftExpression() instanceof EqualsTo) {
                    EqualsTo equalsTo = (EqualsTo) leftExpression.getLeftExpression();
                    if (equalsTo.getLeftExpression() instanceof Column) {
                        Column equalsToColumn = (Column) equalsTo.getLeftExpression();
                        equalsToColumn.setTable(table);
                    }
                }
                // The right side of the AND is the filtered column, such as PROJECT_ID_ or
                // created_by_.
                Expression rightExpression = leftExpression.getRightExpression();
                if (rightExpression instanceof Column) {
                    Column rightColumn = (Column) rightExpression;
                    rightColumn.setTable(table);
                }
            }
            // This is the plain shape WHCENTER_ID_ IN ('W1', 'W2').
            if (((InExpression) expression).getLeftExpression() instanceof Column) {
                Column column = (Column) ((InExpression) expression).getLeftExpression();
                column.setTable(table);
            }
        }
        // 额外Where查询过滤语句的带别名，列绑定表
        if (expression instanceof EqualsTo) {
            // This check has no alias test, so WHCENTER_ID_ = 'W1' is bound to the table even when
            // the table has no alias.
            EqualsTo equalsTo = (EqualsTo) expression;
            if (equalsTo.getLeftExpression() instanceof Column) {
                Column leftExpression = (Column) equalsTo.getLeftExpression();
                leftExpression.setTable(table);
            }
        }

        // Columns are changed in place, and the same expression object goes on to the superclass.
        return super.processTableAlias4CustomizedTenantIdExpression(expression, table);
    }

    @Override
    public void processInsert(Insert insert) {
        // 新增语句不追加过滤条件
    }

    @Override
    public void processUpdate(Update update) {
        // 更新语句不追加过滤条件
    }

    @Override
    public void processDelete(Delete delete) {
        // 删除语句不追加过滤条件
    }

}

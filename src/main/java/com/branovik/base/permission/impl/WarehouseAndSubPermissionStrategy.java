/*
 * Filters rows by every warehouse that ProjectUtils.getWhcenterIds returns. It does not use the
 * default single-warehouse condition, and it makes no exception for admin.
 */
package com.branovik.base.permission.impl;

import com.branovik.base.permission.PermissionStrategy;
import com.branovik.base.util.wms.ProjectUtils;

import java.util.ArrayList;
import java.util.List;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.InExpression;
import net.sf.jsqlparser.expression.operators.relational.ParenthesedExpressionList;
import net.sf.jsqlparser.schema.Column;

import org.springframework.stereotype.Service;

/**
 * 按仓库和下属仓库授权
 */
@Service
public class WarehouseAndSubPermissionStrategy implements PermissionStrategy {

    @Override
    public Expression getCustomizedWhereExpression() {
        // The list is iterated directly, so the helper must return a list rather than null.
        List<String> whcenterIds = ProjectUtils.getWhcenterIds();

        ExpressionList expressionList = new ExpressionList();
        List<Expression> list = new ArrayList<>();

        // Each id becomes a quoted string literal, in the order returned.
        for (String whcenterId : whcenterIds) {
            list.add(new StringValue(whcenterId));
        }
        // Without any warehouse, '-1' matches no rows (an empty IN list is not valid SQL).
        if (list.isEmpty()) {
            list.add(new StringValue("-1"));
        }

        expressionList.setExpressions(list);

        InExpression inExpression = new InExpression();
        // select * from t where WHCENTER_ID_ in (?)
        inExpression.setLeftExpression(new Column(whcenterIdColumn));
        // Example: ids W1 and W2 give WHCENTER_ID_ IN ('W1', 'W2'); an empty result gives
        // WHCENTER_ID_ IN ('-1').
        inExpression.setRightExpression(new ParenthesedExpressionList<>(expressionList));
        return inExpression;
    }
}

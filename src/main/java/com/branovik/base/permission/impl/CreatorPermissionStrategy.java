package com.branovik.base.permission.impl;

import cn.hutool.extra.spring.SpringUtil;

import com.branovik.base.core.context.BaseContext;
import com.branovik.base.permission.PermissionStrategy;

import java.util.ArrayList;
import java.util.List;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.InExpression;
import net.sf.jsqlparser.expression.operators.relational.ParenthesedExpressionList;
import net.sf.jsqlparser.schema.Column;

import org.springframework.stereotype.Service;

/**
 * 本人权限策略，只能看到自己创建的对象
 */
@Service
public class CreatorPermissionStrategy implements PermissionStrategy {

    /**
     * Account "admin" gets only the warehouse condition. All other users get (base AND created_by_)
     * IN (current user id). The base is a NULL literal when no warehouse is current.
     */
    @Override
    public Expression getCustomizedWhereExpression() {
        // 先调用基础的生成语句
        Expression customizedWhereExpression = PermissionStrategy.super.getCustomizedWhereExpression();
        BaseContext baseContext = SpringUtil.getBean(BaseContext.class);
        String currentUserAccout = baseContext.getCurrentUserAccout();
        // 如果当前登录用户为admin，直接返回基础条件，不需要进行后续的处理
        if (currentUserAccout != null && currentUserAccout.equals("admin")) {
            return customizedWhereExpression;
        }

        ExpressionList expressionList = new ExpressionList();
        List<Expression> list = new ArrayList<>();
        // This list always has exactly one item, so only rows created by the current user id
        // match.
        list.add(new StringValue(baseContext.getCurrentUserId()));
        expressionList.setExpressions(list);

        InExpression inExpression = new InExpression();
        // 此处将基础条件与创建人条件组合
        // select * from t where ( WHCENTER_ID_ = ? and created_by_ in (?) )
        inExpression.setLeftExpression(new AndExpression(customizedWhereExpression, new Column(createUserIdColumn)));
        inExpression.setRightExpression(new ParenthesedExpressionList<>(expressionList));
        return inExpression;
    }
}

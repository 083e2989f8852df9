/*
 * Builds a filter that matches no warehouse for every account except admin. It takes the default
 * warehouse equality and overwrites its value with -1; admin keeps the default condition
 * unchanged.
 */
package com.branovik.base.permission.impl;

import cn.hutool.extra.spring.SpringUtil;

import com.branovik.base.core.context.BaseContext;
import com.branovik.base.permission.PermissionStrategy;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;

import org.springframework.stereotype.Service;

/**
 * 无权限策略，查询不出数据
 */
@Service
public class NonePermissionStrategy implements PermissionStrategy {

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

        // 示例：select * from t where ( WHCENTER_ID_ = ? )
        // 得到原来的WHERE条件
        if (customizedWhereExpression instanceof EqualsTo) {
            EqualsTo equalsTo = (EqualsTo) customizedWhereExpression;
            // The cast holds because the default builder puts a StringValue on the right of its
            // EqualsTo. That tree is built fresh on each call, so changing it affects no other
            // query.
            StringValue stringValue = (StringValue) equalsTo.getRightExpression();
            // 将仓库值改成-1，让查询不出数据
            stringValue.setValue("-1");
        }

        // With no current warehouse the base is a NullValue. It is not an EqualsTo, so it is
        // returned unchanged.
        return customizedWhereExpression;
    }
}

/*
 * Narrows the default warehouse condition to the projects the current user may access. The admin
 * account gets the default condition alone. Project ids come from ProjectQueryFilterUtil; a null
 * or empty list stops the query with a localized BaseException instead of producing an empty IN
 * list.
 */
package com.branovik.base.permission.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.branovik.base.core.context.BaseContext;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.i18n.utils.I18nMessageUtil;
import com.branovik.base.permission.PermissionStrategy;
import com.branovik.base.util.wms.ProjectQueryFilterUtil;

import java.util.ArrayList;
import java.util.List;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.InExpression;
import net.sf.jsqlparser.expression.operators.relational.ParenthesedExpressionList;
import net.sf.jsqlparser.schema.Column;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;

/**
 * 按项目权限策略
 */
@Service
public class ProjectAuthPermissionStrategy implements PermissionStrategy {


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

        List<String> projectIds = ProjectQueryFilterUtil.getProjectIds();
        // CollectionUtil.isEmpty treats null and an empty list alike, so both raise the error.
        if (CollectionUtil.isEmpty(projectIds)) {
            // 没有项目数据权限，则抛出错误
            throw new BaseException(I18nMessageUtil.getMessage("WMS_4C279BA1", LocaleContextHolder.getLocale()));
        }
        ExpressionList expressionList = new ExpressionList();
        List<Expression> list = new ArrayList<>();

        // Each project id becomes a quoted string literal, in the order returned.
        for (String projectId : projectIds) {
            list.add(new StringValue(projectId));
        }

        expressionList.setExpressions(list);

        InExpression inExpression = new InExpression();
        // 此处将基础条件与项目条件组合
        // select * from t where ( WHCENTER_ID_ = ? and PROJECT_ID_ in (?) )
        inExpression.setLeftExpression(new AndExpression(customizedWhereExpression, new Column(projectIdColumn)));
        // The tree is IN(AND(base, PROJECT_ID_), list). For warehouse W1 and projects P1 and P2 it
        // prints as WHCENTER_ID_ = 'W1' AND PROJECT_ID_ IN ('P1', 'P2').
        // QueryPermissionTenantSqlParser expects this shape when it binds columns to an aliased
        // table.
        inExpression.setRightExpression(new ParenthesedExpressionList<>(expressionList));
        return inExpression;
    }
}

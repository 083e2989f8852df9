/*
 * Splits tenant filtering in MyBatis-Plus between two TenantLineInnerInterceptor delegates.
 * Queries pass through queryInterceptor, whose table condition is the whole expression supplied by
 * CustomQueryPermissionHandler. Updates and statement preparation go to cudInterceptor, driven by
 * WhcenterIdHandler. Both delegates are built once in the constructor and never replaced, and
 * beforeQuery, beforeUpdate and beforePrepare only forward to them.
 */
package com.branovik.base.interceptor;

import com.baomidou.mybatisplus.extension.plugins.inner.InnerInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.TenantLineInnerInterceptor;
import com.branovik.base.handler.CustomQueryPermissionHandler;
import com.branovik.base.handler.WhcenterIdHandler;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.executor.statement.StatementHandler;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;
import org.springframework.stereotype.Component;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.ExpressionVisitorAdapter;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;

/**
 * tenant多租户拦截器（支持增删改查和不同的权限过滤条件）
 *
 */
@Component
public class WhcenterIdInnerInterceptor implements InnerInterceptor {
    /**
     * Created at field initialisation and given its handler in the constructor; queryInterceptor
     * is an anonymous subclass that captures queryHandler, so it can only be built there.
     */
    private final TenantLineInnerInterceptor cudInterceptor = new TenantLineInnerInterceptor();
    private final TenantLineInnerInterceptor queryInterceptor;

    /**
     * 初始化拦截器
     *
     * @param cudHandler   处理增改删的租户ID处理器
     * @param queryHandler 处理查询的租户ID处理器
     */
    public WhcenterIdInnerInterceptor(WhcenterIdHandler cudHandler, CustomQueryPermissionHandler queryHandler) {
        cudInterceptor.setTenantLineHandler(cudHandler);
        // Replaces the parent's column-to-value condition with the handler's expression.
        queryInterceptor = new TenantLineInnerInterceptor() {
            /**
             * The query handler's value is the whole condition (MP 3.5 would write it as column =
             * value); its columns are bound to the table's alias.
             */
            @Override
            public Expression buildTableExpression(Table table, Expression where, String whereSegment) {
                // Null adds no condition for this table, leaving its rows unfiltered.
                if (queryHandler.ignoreTable(table.getName())) {
                    return null;
                }
                // The handler's expression is used directly, and the visitor below alters its
                // columns in place.
                Expression expression = queryHandler.getTenantId();
                // With an alias, each column is bound to it: for FROM wms_stock s, a condition
                // whcenter_id IN (1, 2) becomes s.whcenter_id IN (1, 2), so it stays unambiguous
                // when other tables in the statement share that column name.
                if (table.getAlias() != null) {
                    expression.accept(new ExpressionVisitorAdapter() {
                        @Override
                        public void visit(Column column) {
                            column.setTable(new Table(table.getAlias().getName()));
                        }
                    });
                }
                return expression;
            }
        };
        // Registered as well, since inherited TenantLineInnerInterceptor code reads the handler
        // outside buildTableExpression.
        queryInterceptor.setTenantLineHandler(queryHandler);
    }

    /**
     * 重写查询前的处理方法,使用查询的租户ID处理器
     */
    @Override
    public void beforeQuery(Executor executor, MappedStatement ms, Object parameter, RowBounds rowBounds, ResultHandler resultHandler, BoundSql boundSql) throws SQLException {
        // Read statements get the query-permission condition.
        queryInterceptor.beforeQuery(executor, ms, parameter, rowBounds, resultHandler, boundSql);
    }

    /**
     * 重写更新前的处理方法,使用增删改的租户ID处理器
     */
    @Override
    public void beforeUpdate(Executor executor, MappedStatement ms, Object parameter) throws SQLException {
        // Writes at this stage use the WhcenterIdHandler delegate, never the query one.
        cudInterceptor.beforeUpdate(executor, ms, parameter);
    }

    @Override
    public void beforePrepare(StatementHandler sh, Connection connection, Integer transactionTimeout) {
        // Preparation also goes to the write delegate, so the query-permission condition is added
        // only through beforeQuery.
        cudInterceptor.beforePrepare(sh, connection, transactionTimeout);
    }
}

/*
 * A MyBatis plugin that wraps handleResultSets. It lets the query build its result first, then
 * passes that result through each ResultSetFilter bean in order. For every query it looks up the
 * filters, reads the statement id and SQL from the underlying result-set handler, and extracts the
 * table names. Each filter whose support method accepts the statement then changes the result in
 * place.
 */
package com.branovik.base.interceptor;

import com.baomidou.mybatisplus.core.toolkit.PluginUtils;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import net.sf.jsqlparser.util.TablesNamesFinder;

import org.apache.ibatis.executor.resultset.ResultSetHandler;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.SystemMetaObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;

/**
 * MyBatis plugin that passes each query's result through the application's
 * {@link ResultSetFilter}s that support the statement.
 */
@Intercepts(@Signature(type = ResultSetHandler.class, method = "handleResultSets", args = Statement.class))
public class ResultSetFilterInterceptor implements Interceptor {

    private static final Logger logger = LoggerFactory.getLogger(ResultSetFilterInterceptor.class);

    /**
     * An ObjectProvider is used, so the filter beans are looked up again for every query instead
     * of being fixed when the plugin is created.
     */
    private final ObjectProvider<ResultSetFilter> filters;

    public ResultSetFilterInterceptor(ObjectProvider<ResultSetFilter> filters) {
        this.filters = filters;
    }

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        // The query runs first, so filters see only the finished row list and never the JDBC
        // result set.
        Object result = invocation.proceed();
        // orderedStream sorts the filters by their Ordered or @Order value, which decides the
        // order in which they change the result.
        List<ResultSetFilter> list = filters.orderedStream().toList();
        // With no filters present, the statement is not inspected and the SQL is not parsed.
        if (list.isEmpty()) {
            return result;
        }
        // realTarget unwraps any plugin proxies, so the mappedStatement and boundSql fields are
        // read from the actual handler object.
        MetaObject handler = SystemMetaObject.forObject(PluginUtils.realTarget(invocation.getTarget()));
        MappedStatement statement = (MappedStatement) handler.getValue("mappedStatement");
        String sql = ((BoundSql) handler.getValue("boundSql")).getSql();
        // The SQL is parsed once, and the same table list is shared by every filter.
        List<String> tables = tableNames(sql);
        for (ResultSetFilter filter : list) {
            if (filter.support(statement.getId(), sql, tables)) {
                filter.handle(result);
            }
        }
        return result;
    }

    /**
     * SQL that JSqlParser cannot parse is logged at debug level and gives an empty list, so
     * filters are still asked with no table names.
     */
    private static List<String> tableNames(String sql) {
        try {
            return new ArrayList<>(TablesNamesFinder.findTables(sql));
        } catch (Exception e) {
            logger.debug("No tables read from {}", sql, e);
            return new ArrayList<>();
        }
    }
}

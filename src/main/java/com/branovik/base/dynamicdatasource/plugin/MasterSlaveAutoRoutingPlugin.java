/*
 * MyBatis interceptor that picks master or slave for each executor query or update by pushing a
 * key onto the dynamic data source context for the length of the call. Non-select statements get
 * master. Selects get slave unless their statement id equals a configured id or starts with a
 * configured prefix. Routing is skipped, with nothing pushed, when a non-master key is already
 * current or a base or library transaction id is bound. Every push is paired with a poll in a
 * finally block.
 */
package com.branovik.base.dynamicdatasource.plugin;

import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.dynamic.datasource.toolkit.DynamicDataSourceContextHolder;
import com.baomidou.dynamic.datasource.tx.TransactionContext;
import com.branovik.base.dynamicdatasource.properties.MasterSlavePluginProperty;
import com.branovik.base.dynamicdatasource.transaction.BaseTransactionContext;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.ibatis.cache.CacheKey;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 在使用MyBatis操作数据库时，它会先根据statementId从SQL映射文件中找到对应的SqlSource对象。然后根据sql命令类型以及sqlSource来创建MappedStatement对象并设置其属性
 * 也就是master数据源自动根据自定义sqlid过滤切换，从库不需要配置sql过滤，全部使用从库查询
 * <br> MappedStatement对象的statementId属性是根据命名空间和SQL映射文件中的元素的id属性组合而成的。例如，如果SQL映射文件中有一个元素的id属性为select123，则其statementId属性值为xxx.mapper.CategoryTransactionMapper.select123
 */
@Intercepts({
        @Signature(type = Executor.class, method = "query", args = {MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class}),
        @Signature(type = Executor.class, method = "query", args = {MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class, CacheKey.class, BoundSql.class}),
        @Signature(type = Executor.class, method = "update", args = {MappedStatement.class, Object.class})})
public class MasterSlaveAutoRoutingPlugin implements Interceptor {

    private final Logger log = LoggerFactory.getLogger(this.getClass());

    public static final String MASTER = "master";
    public static final String SLAVE = "slave";

    // switchToMaster reads the statement id lists from this on every select that reaches routing.
    @Resource
    MasterSlavePluginProperty masterSlavePluginProperty;


    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        // 判断是否存在上一次的数据源，避免循环使用时数据源不一致
        String peek = DynamicDataSourceContextHolder.peek();
        // A null peek means no key is set yet, and a master peek is still rerouted, so a select
        // under master may move to slave. Any other key, such as slave or a tenant key, is left as
        // it is.
        if (peek != null && !MASTER.equals(peek)) {
            return invocation.proceed();
        }
        // 基于seata的分布式事务，要使用主数据源，故跳过
        String baseXid = BaseTransactionContext.getXID();
        if (StrUtil.isNotEmpty(baseXid)) {
            return invocation.proceed();
        }
        // The same skip applies to the dynamic-datasource library's own local transaction id.
        String xid = TransactionContext.getXID();
        if (StrUtil.isNotEmpty(xid)) {
            return invocation.proceed();
        }

        Object[] args = invocation.getArgs();
        // args[0] is the MappedStatement in all three intercepted signatures.
        MappedStatement ms = (MappedStatement) args[0];
        try {
            // Starting at master means insert, update, delete and any other non-select command
            // keep master.
            String result = MASTER;
            if (SqlCommandType.SELECT == ms.getSqlCommandType()) {
                result = switchToMaster(ms, result);
            }

            // Only slave routing is logged.
            if (SLAVE.equals(result)) {
                log.info("操作类型为：{}，使用的数据库为：{},执行语句的statementId为：{}", ms.getSqlCommandType(), result, ms.getId());
            }
            // The routing data source uses this key when the executor gets a connection. The
            // finally poll removes it again, so callers see their previous key afterwards.
            DynamicDataSourceContextHolder.push(result);
            // 实际调用方法
            return invocation.proceed();
        } finally {
            // 退出当前数据源
            DynamicDataSourceContextHolder.poll();
        }
    }

    // Ignores the incoming value and starts from slave; both checks below can only raise the
    // result to master. For example, with prefix com.x.OrderMapper. the id
    // com.x.OrderMapper.selectById gives master, while com.y.UserMapper.list gives slave.
    private String switchToMaster(MappedStatement ms, String result) {
        // 默认slave 除设定的id外全部使用从库查询
        result = SLAVE;

        // 指定sql走主库查询
        if (ArrayUtil.isNotEmpty(masterSlavePluginProperty.getMasterStatementIds()) && masterSlavePluginProperty.getMasterStatementIds().contains(ms.getId())) {
            result = MASTER;
        }
        List<String> statementIds = masterSlavePluginProperty.getMasterStartsWithStatementIds();
        // A null prefix list counts as empty. The first prefix the statement id starts with forces
        // master.
        Optional<String> first = Optional.ofNullable(statementIds).orElse(new ArrayList<String>()).stream().filter(s -> ms.getId().startsWith(s)).findFirst();
        if (first.isPresent()) {
            result = MASTER;
        }
        return result;
    }

    @Override
    public Object plugin(Object target) {
        // Only Executor targets are wrapped, matching the @Signature types; other MyBatis
        // components are returned unchanged.
        if (target instanceof Executor) {
            return Plugin.wrap(target, this);
        }
        return target;
    }

}

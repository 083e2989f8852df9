/*
 * Routes the current thread to a data source by pushing keys onto the dynamic-datasource stack. An
 * alias becomes '<tenant>_<alias>', so tenant t1 and alias report give t1_report, and a tenant's
 * own source is '<tenant>_master'. Each switchDS pushes the key in setDataSource, runs the action
 * through startTransaction and closes the returned DatabaseSwitchResult afterwards. Keys missing
 * from the routing pool are loaded on demand, aliases from ExternalDatasourceManager and tenants
 * from BaseTenantDataSource, and registered under the full key. When a Spring transaction is
 * active, startTransaction binds a connection on the target source to a synchronization registered
 * under the local transaction id.
 */
package com.branovik.base.dynamicdatasource.database.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.alibaba.druid.DbType;
import com.alibaba.druid.pool.DruidDataSource;
import com.alibaba.druid.util.JdbcUtils;
import com.baomidou.dynamic.datasource.DynamicRoutingDataSource;
import com.baomidou.dynamic.datasource.ds.ItemDataSource;
import com.baomidou.dynamic.datasource.toolkit.DynamicDataSourceContextHolder;
import com.branovik.base.core.context.TenantContext;
import com.branovik.base.core.function.DoSomething;
import com.branovik.base.core.utils.AppUtil;
import com.branovik.base.dynamicdatasource.database.DatabaseContext;
import com.branovik.base.dynamicdatasource.database.DatabaseSwitchResult;
import com.branovik.base.dynamicdatasource.database.ExternalDatasourceManager;
import com.branovik.base.dynamicdatasource.database.MybatisFirstCacheHandler;
import com.branovik.base.dynamicdatasource.event.DatabaseSwitchStartEvent;
import com.branovik.base.dynamicdatasource.tenant.BaseTenantDataSource;
import com.branovik.base.dynamicdatasource.transaction.BaseConnectionTransactionSynchronization;
import com.branovik.base.dynamicdatasource.transaction.BaseLocalTxUtil;
import com.branovik.base.dynamicdatasource.transaction.DynamicDSConnectionContextHolder;

import jakarta.annotation.Resource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.util.Assert;

/**
 * 激活数据源相关管理类
 */
public class DatabaseContextImpl implements DatabaseContext {

    protected static final Logger logger = LoggerFactory.getLogger(DatabaseContextImpl.class);

    /**
     * Appended to a tenant code to form its key, so t1 gives t1_master.
     */
    private final static String TENANT_DS_SUFIX = "_master";

    /**
     * The routing pool; every lookup, registration and removal in this class goes through it.
     */
    @Resource
    DynamicRoutingDataSource dataSource;
    /**
     * Asked for aliases that are missing from the pool.
     */
    @Resource
    ExternalDatasourceManager externalDatasourceManager;
    @Resource
    MybatisFirstCacheHandler mybatisFirstCacheHandler;
    /**
     * Asked for a tenant's source when '<code>_master' is missing.
     */
    @Resource
    BaseTenantDataSource baseTenantDataSource;

    /**
     * 根据数据源别昵切换数据源，执行数据源名称为：dsname的sql
     *
     * @param dsName     数据源别昵
     * @param doSomething sql信息
     */
    @Override
    public void switchDS(String dsName, DoSomething doSomething) throws Exception {
        // Try-with-resources closes the result after the action returns or throws, and any
        // exception still reaches the caller.
        try (DatabaseSwitchResult databaseSwitchResult = setDataSource(dsName)) {
            startTransaction(() -> {
                doSomething.doIt();
                return null;
            });
        }
    }

    /**
     * 根据数据源别昵切换数据源，执行数据源名称为：dsname的sql
     *
     * @param dsName     数据源别昵
     * @param doSomething sql信息
     */
    @Override
    public void switchDS(String dsName, DoSomething doSomething, Consumer<Exception> errorHandler) {
        // Any exception, including the empty-alias assertion from setDataSource, is passed to
        // errorHandler and not rethrown.
        try (DatabaseSwitchResult databaseSwitchResult = setDataSource(dsName)) {
            startTransaction(() -> {
                doSomething.doIt();
                return null;
            });
        } catch (Exception e) {
            errorHandler.accept(e);
        }
    }


    /**
     * 根据数据源别昵切换数据源，查询数据源名称为：dsname的数据，并返回。
     *
     * @param dsName   数据源别昵
     * @param supplier 查询动作
     * @param <T>      返回的类型
     * @return 查询出来的数据
     */
    @Override
    public <T> T switchDS(String dsName, Supplier<T> supplier) throws Exception {
        T result;
        try (DatabaseSwitchResult databaseSwitchResult = setDataSource(dsName)) {
            result = startTransaction(supplier);
        }
        return result;
    }

    /**
     * 根据数据源别昵切换数据源，查询数据源名称为：dsname的数据，并返回。
     *
     * @param <T>        返回的类型
     * @param dsName     数据源别昵
     * @param supplier   查询动作
     * @return 查询出来的数据
     */
    @Override
    public <T> T switchDS(String dsName, Supplier<T> supplier, Consumer<Exception> errorHandler) {
        // Stays null, and is returned as null, when an exception went to errorHandler.
        T result = null;
        try (DatabaseSwitchResult databaseSwitchResult = setDataSource(dsName)) {
            result = startTransaction(supplier);
        } catch (Exception e) {
            errorHandler.accept(e);
        }
        return result;
    }


    /**
     * 根据数据源别昵切换数据源，执行数据源名称为：dsname的sql
     *
     * @param dsName   数据源别昵
     * @param function sql信息
     */
    @Override
    public <T> T switchDS(String dsName, Function<DatabaseSwitchResult, T> function) throws Exception {
        T result = null;
        try (DatabaseSwitchResult databaseSwitchResult = setDataSource(dsName)) {
            // The function gets the result built in setDataSource from the previous top key, the
            // new key and the database type.
            result = startTransaction(() -> function.apply(databaseSwitchResult));
        }
        return result;
    }

    /**
     * 根据数据源别昵切换数据源，执行数据源名称为：dsname的sql
     *
     * @param dsName       数据源别昵
     * @param function     sql信息
     * @param errorHandler 错误处理器
     */
    @Override
    public <T> T switchDS(String dsName, Function<DatabaseSwitchResult, T> function, Consumer<Exception> errorHandler) {
        T result = null;
        try (DatabaseSwitchResult databaseSwitchResult = setDataSource(dsName)) {
            result = startTransaction(() -> function.apply(databaseSwitchResult));
        } catch (Exception e) {
            errorHandler.accept(e);
        }
        return result;
    }

    @Override
    public DataSource getDataSourceByAlias(String aliasSufix) {
        // An empty alias yields null without touching the pool.
        if (StrUtil.isEmpty(aliasSufix)) {
            return null;
        }
        Map<String, DataSource> dataSources = dataSource.getDataSources();
        // Looks up the key under the current tenant's prefix but asks the external manager for the
        // bare alias, so report is loaded and then stored as t1_report.
        String currentTenantDS = getCurrentTenantDS(aliasSufix);
        if (dataSources.containsKey(currentTenantDS)) {
            return dataSource.getDataSource(currentTenantDS);
        } else {
            DataSource externalDatasource = externalDatasourceManager.loadExternalDatasource(aliasSufix);
            if (externalDatasource != null) {
                dataSource.addDataSource(currentTenantDS, externalDatasource);
            }
        }
        // Reached whether or not a source was loaded; for a key that is still unknown, the result
        // is left to the routing data source.
        return dataSource.getDataSource(currentTenantDS);
    }

    /**
     * Resolves a key taken from the stack. No key gives the routing pool's own choice and a
     * registered key gives its source. Otherwise, only a key that contains an underscore and
     * starts with the current tenant code is loaded externally.
     */
    private DataSource getDataSourceByTenantCodeAndDsAlias(String alias) {
        if (StrUtil.isEmpty(alias)) {
            return dataSource.determineDataSource();
        }
        Map<String, DataSource> dataSources = dataSource.getDataSources();
        if (dataSources.containsKey(alias)) {
            return dataSource.getDataSource(alias);
        } else {
            TenantContext tenantContext = SpringUtil.getBean(TenantContext.class);
            String currentTenantCode = tenantContext.getCurrentTenantCode();
            if (alias.contains("_")) {
                if (alias.startsWith(currentTenantCode)) {
                    // Strips the tenant prefix, so t1_report under tenant t1 becomes report; a key
                    // such as t2_report under tenant t1 is left unloaded.
                    String replaceAlias = alias.replace(currentTenantCode + "_", "");
                    DataSource externalDatasource = externalDatasourceManager.loadExternalDatasource(replaceAlias);
                    if (externalDatasource != null) {
                        dataSource.addDataSource(alias, externalDatasource);
                    }
                }
            }
        }
        return dataSource.getDataSource(alias);
    }


    /**
     * The check-then-register step runs under this instance's lock; when the loader returns null,
     * nothing is registered and null is returned.
     */
    @Override
    public synchronized DataSource getDataSourceByTenantCode(String tenantCode) {
        String ds = getTenantDS(tenantCode);
        Map<String, DataSource> dataSources = dataSource.getDataSources();
        DataSource tenantDatasource = null;
        if (!dataSources.containsKey(ds)){
            tenantDatasource = baseTenantDataSource.loadTenantDatasource(tenantCode);
            if (tenantDatasource != null) {
                dataSource.addDataSource(ds, tenantDatasource);
            }
        }else  {
            tenantDatasource = dataSources.get(ds);
        }
        return tenantDatasource;
    }

    private String getTenantDS(String tenantCode) {
        // A null or empty code falls back to the current tenant, so null with tenant t1 gives
        // t1_master.
        if(StrUtil.isEmptyIfStr(tenantCode)){
            TenantContext tenantContext = SpringUtil.getBean(TenantContext.class);
            tenantCode = tenantContext.getCurrentTenantCode();
        }
        return tenantCode + TENANT_DS_SUFIX;
    }

    private String getCurrentTenantDS(String dsAlias) {
        // Unlike getTenantDS, this always uses the thread's current tenant.
        TenantContext tenantContext = SpringUtil.getBean(TenantContext.class);
        String tenantCode = tenantContext.getCurrentTenantCode();
        return tenantCode + "_" + dsAlias;
    }

    @Override
    public <T> T switchTenantDSByTenantCode(String tenantCode, Supplier<T> supplier) {
        // The key is computed from the requested code before the thread's tenant changes.
        String tenantDS = getTenantDS(tenantCode);
        TenantContext tenantContext = SpringUtil.getBean(TenantContext.class);
        // The tenant before the switch, put back by the finally block; a null or empty code falls
        // back to it, as in getTenantDS.
        String previousTenantCode = tenantContext.getCurrentTenantCode();
        if (StrUtil.isEmptyIfStr(tenantCode)) {
            tenantCode = previousTenantCode;
        }
        // Code run by the supplier sees the requested tenant.
        tenantContext.setTenantCodeThreadLocal(tenantCode);
        T result;
        try {
            DynamicDataSourceContextHolder.push(tenantDS);
            // Registers the tenant's source if it is absent, so the pushed key resolves when the
            // supplier queries.
            getDataSourceByTenantCode(tenantCode);
            result = startTransaction(supplier);
        } catch (Exception e) {
           // Every exception, checked or not, leaves wrapped in a RuntimeException.
           throw new RuntimeException(e);
        }finally {
            // Pops the key pushed above, whether the supplier succeeded or failed.
            DynamicDataSourceContextHolder.poll();
            tenantContext.cleanAll();
            // Sets the previous tenant on the thread again, unless the request gives it anyway.
            if (!StrUtil.equals(tenantContext.getCurrentTenantCode(), previousTenantCode)) {
                tenantContext.setTenantCodeThreadLocal(previousTenantCode);
            }
        }
        return result;
    }

    @Override
    public DataSource getDataSource() {
        // An empty or missing key is answered with the routing pool's own choice.
        String currentDsAlias = DynamicDataSourceContextHolder.peek();
        return getDataSourceByTenantCodeAndDsAlias(currentDsAlias);
    }

    /**
     * Unwraps an ItemDataSource to reach the pool; a Druid pool reports its own type, and any
     * other pool is reported as mysql.
     */
    @Override
    public String getDbType() {
        DataSource dataSource = getDataSource();
        if (dataSource instanceof ItemDataSource itemDataSource) {
            dataSource = itemDataSource.getRealDataSource();
        }
        // TODO 其他类型的数据源如何获取dbType
        if (dataSource instanceof DruidDataSource) {
            DruidDataSource druidDataSource = (DruidDataSource) dataSource;
            String dbType = druidDataSource.getDbType();
            // An unset type is detected from the raw JDBC URL and stored on the pool, so later
            // calls skip detection.
            if (StrUtil.isEmpty(dbType)){
                druidDataSource.setDbType(JdbcUtils.getDbType(druidDataSource.getRawJdbcUrl(), null));
            }
            return druidDataSource.getDbType();
        }

        // 默认为mysql数据库
        return DbType.mysql.name();
    }

    /**
     * 将别名转为实际别名，并设置数据源
     * @param alias 要切换的数据源别名
     * @return 切换结果，包含原数据源别名
     */
    private DatabaseSwitchResult setDataSource(String alias) {
        // Fails before anything is pushed, so an empty alias leaves the stack as it was.
        Assert.isTrue(StrUtil.isNotEmpty(alias), "要切换的数据源别名不能为空");
        // The previous top key, kept in the result.
        String currentDsAlias = DynamicDataSourceContextHolder.peek();
        String currentTenantDS = getCurrentTenantDS(alias);
        // Pushed before the event and getDbType so both see the new key; getDbType resolves it
        // through getDataSource, which loads an unregistered alias from the external manager on
        // first use.
        DynamicDataSourceContextHolder.push(currentTenantDS);
        try {
            AppUtil.publishEvent(new DatabaseSwitchStartEvent(currentTenantDS));
            logger.info("开始切换外部数据源,数据源别名:{}", currentTenantDS);
            String dbType = getDbType();
            return new DatabaseSwitchResult(currentDsAlias, currentTenantDS, dbType);
        } catch (RuntimeException e) {
            // No result is made to close, so the pushed key is popped here.
            DynamicDataSourceContextHolder.poll();
            throw e;
        }
    }

    /**
     * Without an actual Spring transaction, the supplier simply runs; otherwise the target
     * source's connection is tied to a local transaction id before the supplier runs.
     */
    private <T> T startTransaction(Supplier<T> supplier) throws Exception, SQLException {
        if (!TransactionSynchronizationManager.isActualTransactionActive()) {
            return supplier.get();
        }
        try {
            String xid = BaseLocalTxUtil.startTransaction();
            logger.debug("外部数据源事务id:{}", xid);
            // Resolves the key pushed by setDataSource or switchTenantDSByTenantCode.
            DataSource dataSource = this.getDataSource();
            Connection connectionProxy = getConnectionProxy(xid, dataSource);
            // 关闭自动提交，由绑定的事务同步统一处理提交
            DataSourceUtils.getTargetConnection(connectionProxy).setAutoCommit(false);
            return supplier.get();
        } finally {
            // Pops the connection pushed in getConnectionProxy and clears the MyBatis cache, even
            // when the supplier throws.
            DynamicDSConnectionContextHolder.poll();
            mybatisFirstCacheHandler.clearCache();
        }
    }

    /**
     * Reuses a connection already held on this thread for the real source behind an
     * ItemDataSource. Otherwise it takes a new connection from the routing pool's current choice
     * or from the source itself, then pushes it on DynamicDSConnectionContextHolder.
     */
    private Connection getConnectionProxy(String xid, DataSource dataSource) throws SQLException {
        Connection connection = null;
        if (dataSource instanceof ItemDataSource) {
            ItemDataSource itemDataSource = (ItemDataSource) dataSource;
            DataSource realDataSource = itemDataSource.getRealDataSource();
            connection = DynamicDSConnectionContextHolder.getConnectionByDataSource(realDataSource);
        }
        if (connection == null) {
            if (dataSource instanceof DynamicRoutingDataSource) {
                DynamicRoutingDataSource dynamicRoutingDataSource = (DynamicRoutingDataSource) dataSource;
                connection = dynamicRoutingDataSource.determineDataSource().getConnection();
            }
            if (connection == null) {
                // Checked only when Java assertions are enabled.
                assert dataSource != null;
                connection = dataSource.getConnection();
            }
        }
        // One synchronization per transaction id: a later call with the same id finds the bound
        // resource and registers nothing more.
        Object resource = TransactionSynchronizationManager.getResource(xid);
        if (resource == null) {
            BaseConnectionTransactionSynchronization baseConnectionTransactionSynchronization = new BaseConnectionTransactionSynchronization();
            TransactionSynchronizationManager.bindResource(xid, baseConnectionTransactionSynchronization);
            TransactionSynchronizationManager.registerSynchronization(baseConnectionTransactionSynchronization);
        }
        return DynamicDSConnectionContextHolder.push(connection);
    }

    /**
     * Removes the tenant-prefixed key from the pool; the given source is closed only when it is a
     * DruidDataSource, and any other kind stays open.
     */
    @Override
    public void destroyDataSourceByAlias(String alias, DataSource dataSource) {
        String currentTenantDS = getCurrentTenantDS(alias);
        this.dataSource.removeDataSource(currentTenantDS);
        if (dataSource instanceof DruidDataSource) {
            ((DruidDataSource) dataSource).close();
        }
    }

    /**
     * 添加数据源，已存在时根据recover决定是否替换
     */
    @Override
    public void addDataSource(String alias, DataSource dataSource, boolean recover) {
        // With recover false, an existing key is kept, for example report under tenant t1 when
        // t1_report already exists; with recover true, the old source is removed and closed if it
        // is Druid, and the new one then takes its place.
        Map<String, DataSource> dataSources = this.dataSource.getDataSources();
        String currentTenantDS = getCurrentTenantDS(alias);
        if (dataSources.containsKey(currentTenantDS)) {
            if (!recover) {
                return;
            }
            this.destroyDataSourceByAlias(alias, dataSources.get(currentTenantDS));
        }
        this.dataSource.addDataSource(currentTenantDS, dataSource);
    }

}

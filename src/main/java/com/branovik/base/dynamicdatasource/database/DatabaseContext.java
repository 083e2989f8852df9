package com.branovik.base.dynamicdatasource.database;

import com.branovik.base.core.function.DoSomething;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.sql.DataSource;

/**
 * 激活数据源相关管理类
 */
public interface DatabaseContext {

    /**
     * 根据数据源别昵切换数据源，执行数据源名称为：dsname的sql
     *
     * @param dsName     数据源别昵
     * @param doSomething sql信息
     */
    void switchDS(String dsName, DoSomething doSomething) throws Exception;

    /**
     * 根据数据源别昵切换数据源，执行数据源名称为：dsname的sql
     *
     * @param dsName     数据源别昵
     * @param doSomething sql信息
     */
    void switchDS(String dsName, DoSomething doSomething, Consumer<Exception> errorHandler);

    /**
     * 根据数据源别昵切换数据源，查询数据源名称为：dsname的数据，并返回。
     *
     * @param dsName   数据源别昵
     * @param supplier 查询动作
     * @param <T>      返回的类型
     * @return 查询出来的数据
     */
    <T> T switchDS(String dsName, Supplier<T> supplier) throws Exception;

    /**
     * 根据数据源别昵切换数据源，查询数据源名称为：dsname的数据，并返回。
     *
     * @param <T>        返回的类型
     * @param dsName     数据源别昵
     * @param supplier   查询动作
     * @return 查询出来的数据
     */
    <T> T switchDS(String dsName, Supplier<T> supplier, Consumer<Exception> errorHandler);

    /**
     * 根据数据源别昵切换数据源，执行数据源名称为：dsname的sql
     *
     * @param dsName   数据源别昵
     * @param function sql信息
     */
    <T> T switchDS(String dsName, Function<DatabaseSwitchResult, T> function) throws Exception;

    /**
     * 根据数据源别昵切换数据源，执行数据源名称为：dsname的sql
     *
     * @param dsName       数据源别昵
     * @param function     sql信息
     * @param errorHandler 错误处理器
     */
    <T> T switchDS(String dsName, Function<DatabaseSwitchResult, T> function, Consumer<Exception> errorHandler);

    /**
     * 根据别名获取当前租户下的数据源，不存在时尝试加载外部数据源
     */
    DataSource getDataSourceByAlias(String alias);

    /**
     * In the shown implementation, an empty code falls back to the current tenant. The result is
     * cached under "<code>_master" and may be null if loading fails.
     */
    DataSource getDataSourceByTenantCode(String tenantCode);

    /**
     * 根据租户编码，切换租户数据源
     *
     * @param supplier 查询动作
     * @param <T>      返回的类型
     */
    <T> T switchTenantDSByTenantCode(String tenantCode, Supplier<T> supplier);

    /**
     * 获取当前线程激活的数据源
     */
    DataSource getDataSource();

    /**
     * 获取当前数据源的type
     */
    String getDbType();

    /**
     * 注销数据源
     */
    void destroyDataSourceByAlias(String alias, DataSource dataSource);

    /**
     * 添加数据源，已存在时根据recover决定是否替换
     */
    void addDataSource(String alias, DataSource dataSource, boolean recover);

}

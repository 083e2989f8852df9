package com.branovik.base.dynamicdatasource.util;

import com.baomidou.dynamic.datasource.DynamicRoutingDataSource;
import com.branovik.base.core.context.TenantContext;
import com.branovik.base.core.utils.AppUtil;
import com.branovik.base.dynamicdatasource.database.DatabaseContext;

import java.util.Map;

import javax.sql.DataSource;

public class DataSourceUtil {
    /**
     * 动态数据源名称
     */
    public static final String DYNAMIC_DATASOURCE = "dataSource";

    /**
     * 添加数据源
     * @param key
     * @param dataSource
     * @param replace
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     */
    public static void addDataSource(String key, DataSource dataSource, boolean replace) throws IllegalAccessException, NoSuchFieldException {
        DatabaseContext databaseContext =  AppUtil.getBean(DatabaseContext.class);
        databaseContext.addDataSource(key, dataSource, replace);
    }

    /**
     * 移除数据源
     * @param key
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     */
    public static void removeDataSource(String key) throws IllegalAccessException, NoSuchFieldException {
        DatabaseContext databaseContext =  AppUtil.getBean(DatabaseContext.class);
        Map<String, DataSource> map = getDataSources();
        // An unknown key is ignored without error. Keys are held per tenant, as the context adds them.
        String tenantKey = AppUtil.getBean(TenantContext.class).getCurrentTenantCode() + "_" + key;
        if(map.containsKey(tenantKey)){
            databaseContext.destroyDataSourceByAlias(key, map.get(tenantKey));
        }
    }

    /**
     * 获取所有的数据源
     * @return
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     */
    public static Map<String, DataSource> getDataSources() throws IllegalAccessException, NoSuchFieldException {
        // Looked up by bean name, while the other methods look up DatabaseContext by type.
        DynamicRoutingDataSource dynamicDataSource = (DynamicRoutingDataSource) AppUtil.getBean(DYNAMIC_DATASOURCE);
        return dynamicDataSource.getDataSources();
    }

    /**
     * 根据别名获取数据源
     * @param alias
     * @return
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     */
    public static DataSource getDataSourceByAlias(String alias) throws IllegalAccessException, NoSuchFieldException {
        DatabaseContext databaseContext =  AppUtil.getBean(DatabaseContext.class);
        return databaseContext.getDataSourceByAlias(alias);
    }

}

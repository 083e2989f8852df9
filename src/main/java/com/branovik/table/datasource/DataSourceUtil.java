/*
 * Static helpers that look up the DynamicRoutingDataSource bean through AppUtil on every call and
 * delegate to it to register, remove or list data sources by alias.
 */
package com.branovik.table.datasource;

import com.baomidou.dynamic.datasource.DynamicRoutingDataSource;
import com.branovik.base.util.AppUtil;

import java.util.Map;

import javax.sql.DataSource;

/**
 * 用途：提供获取数据源，新增数据源和删除数据源的方法
 */
public class DataSourceUtil {


    //获取路由数据源
    private static DynamicRoutingDataSource getRoutingDataSource(){
        return AppUtil.getBean(DynamicRoutingDataSource.class);
    }


    /**
     * Registers dataSource under alias with the routing data source; the isConvertJndi argument is
     * not read here.
     */
    public static void addDataSource(String alias, DataSource dataSource, boolean isConvertJndi){
        getRoutingDataSource().addDataSource(alias,dataSource);
    }


    public static void removeDataSource(String alias){
        getRoutingDataSource().removeDataSource(alias);
    }


    /**
     * Returns the routing data source's own alias-to-DataSource map.
     */
    public static Map<String, DataSource> getDataSources(){
        return getRoutingDataSource().getDataSources();
    }
}

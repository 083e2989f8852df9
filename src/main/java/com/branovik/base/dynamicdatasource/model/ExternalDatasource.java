/*
 * Describes a data source defined outside the application: its driver, configuration entries, pool
 * class, init method, name and alias.
 */
package com.branovik.base.dynamicdatasource.model;

import java.util.List;

/**
 * 外置数据源
 */
public interface ExternalDatasource {

    String getDriverClassName();

    List<DataSourceConfig> getDatasourceConfigList();

    /**
     * Defaults to the Druid pool class; implementations may override it.
     */
    default String getDataSourceClassName() {
        return "com.alibaba.druid.pool.DruidDataSource";
    }

    String getInitMethod();

    String getName();

    String getAlias();

}

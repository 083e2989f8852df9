package com.branovik.base.dynamicdatasource.util;

import cn.hutool.core.util.ReflectUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import com.alibaba.druid.pool.DruidDataSource;
import com.baomidou.dynamic.datasource.creator.DataSourceProperty;
import com.baomidou.dynamic.datasource.creator.DefaultDataSourceCreator;
import com.branovik.base.core.utils.AppUtil;
import com.branovik.base.core.utils.BeanUtil;
import com.branovik.base.dynamicdatasource.model.DataSourceConfig;
import com.branovik.base.dynamicdatasource.model.ExternalDatasource;

import java.util.List;

import javax.sql.DataSource;

public class DatabaseUtil {
    private static final Log log = LogFactory.get();
    private static final List<String> dataSourcePropertyNames = List.of("username", "password", "url");

    /**
     * The alias check ignores case, so "Master", "SLAVE" and "local" all count as local.
     */
    public static boolean isLocalDataSource(String alias) {
        return "master".equalsIgnoreCase(alias) || "slave".equalsIgnoreCase(alias) || "LOCAL".equalsIgnoreCase(alias);
    }

    /**
     * Builds a lazily initialised data source from an external definition. Each config value is
     * first converted by its declared type. A config named username, password or url is then set
     * by reflection on the DataSourceProperty itself. Any other name is set on the property's
     * Druid settings. The data source is created by the Spring DefaultDataSourceCreator bean.
     */
    public static DataSource getDsFromExternalDatasource(ExternalDatasource externalDatasource) {
        try {
            //获取bean
            DefaultDataSourceCreator defaultDataSourceCreator = AppUtil.getBean(DefaultDataSourceCreator.class);
            DataSourceProperty dataSourceProperty = new DataSourceProperty();
            // Lazy means the pool does not connect when it is created, so a bad URL shows up only
            // on first use.
            dataSourceProperty.setLazy(true);
            List<DataSourceConfig> datasourceConfigList = externalDatasource.getDatasourceConfigList();
            for (DataSourceConfig dataSourceConfig : datasourceConfigList) {

                Object value = BeanUtil.convertByActType(dataSourceConfig.getType(), dataSourceConfig.getValue());
                if (dataSourcePropertyNames.contains(dataSourceConfig.getName())) {
                    //通过反射赋值
                    ReflectUtil.setFieldValue(dataSourceProperty, dataSourceConfig.getName(), value);
                } else {
                    //通过反射赋值
                    ReflectUtil.setFieldValue(dataSourceProperty.getDruid(), dataSourceConfig.getName(), value);
                }
            }
            DataSource dataSource = defaultDataSourceCreator.createDataSource(dataSourceProperty);
            //异常直接暴露
            if (dataSource instanceof DruidDataSource) {
                ((DruidDataSource) dataSource).setBreakAfterAcquireFailure(true);
            }

            return dataSource;

        } catch (Exception e) {
            String name = externalDatasource.getName();
            String alias = externalDatasource.getAlias();
            log.warn(String.format("系统初始化数据源：%s(%s) 时出错", name, alias), e);
            return null;
        }
    }
}

/*
 * String keys naming the local data source and the master and slave roles.
 */
package com.branovik.base.dynamicdatasource.constants;

/**
 * 数据源相关常量接口
 */
public interface DataSourceConsts {

    String LOCAL_DATASOURCE = "LOCAL";

    String MASTER = "master";

    String SLAVE = "slave";

}

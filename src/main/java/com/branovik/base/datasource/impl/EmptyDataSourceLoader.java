/*
 * Spring service that loads no external data source: every loadByAlias call, for any alias
 * including null, throws a MyBatis DataSourceException.
 */
package com.branovik.base.datasource.impl;

import com.branovik.base.datasource.DataSourceLoader;

import javax.sql.DataSource;

import org.apache.ibatis.datasource.DataSourceException;
import org.springframework.stereotype.Service;

/**
 * 空的数据源加载器，不支持加载外部数据源。
 */
@Service
public class EmptyDataSourceLoader implements DataSourceLoader {

    @Override
    public DataSource loadByAlias(String alias) {
        throw new DataSourceException("当前实现类中不能加载外部数据源.");
    }

}

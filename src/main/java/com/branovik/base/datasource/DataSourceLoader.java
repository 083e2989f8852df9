package com.branovik.base.datasource;

import javax.sql.DataSource;

/**
 * 外部数据源加载器，根据数据源别名加载数据源。
 */
public interface DataSourceLoader {

    /**
     * 根据数据源别名加载数据源
     *
     * @param alias - 数据源别名
     * @return 数据源
     */
    DataSource loadByAlias(String alias);

}

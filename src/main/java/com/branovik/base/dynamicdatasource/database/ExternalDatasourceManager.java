/*
 * Loads data sources that are not configured up front. A subclass maps an alias to an
 * ExternalDatasource description, loadExternalDatasource turns that description into a DataSource
 * through DatabaseUtil, and removeDataSource unregisters a source from the routing data source and
 * announces it with RemoveDataSourceEvent. Loading registers nothing; DatabaseContextImpl
 * registers the returned DataSource under its tenant-prefixed key itself.
 */
package com.branovik.base.dynamicdatasource.database;

import com.baomidou.dynamic.datasource.DynamicRoutingDataSource;
import com.branovik.base.core.utils.AppUtil;
import com.branovik.base.dynamicdatasource.database.impl.DatabaseContextImpl;
import com.branovik.base.dynamicdatasource.event.RemoveDataSourceEvent;
import com.branovik.base.dynamicdatasource.model.ExternalDatasource;
import com.branovik.base.dynamicdatasource.util.DatabaseUtil;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 外部数据源管理类
 */
public abstract class ExternalDatasourceManager {

    protected static final Logger logger = LoggerFactory.getLogger(DatabaseContextImpl.class);

    /**
     * 根据数据源别名获取数据源
     */
    public abstract ExternalDatasource getExternalDatasource(String dataSourceAlias);

    /**
     * Returns null when the subclass knows no such alias, and callers then leave the routing pool
     * unchanged.
     */
    public DataSource loadExternalDatasource(String dataSourceAlias){
        ExternalDatasource externalDatasource = this.getExternalDatasource(dataSourceAlias);
        if (externalDatasource == null){
            return null;
        }
        return getDsFromExternalDatasource(externalDatasource);
    }

    /**
     * Public and non-final, so a subclass may override how a description becomes a DataSource.
     */
    public DataSource getDsFromExternalDatasource(ExternalDatasource externalDatasource) {
        return DatabaseUtil.getDsFromExternalDatasource(externalDatasource);
    }

    /**
     * 移除数据源
     */
    public void removeDataSource(String alias) {
        // The alias must be the key exactly as registered in the routing pool, and the event is
        // published only after removal returns.
        DynamicRoutingDataSource dynamicRoutingDataSource = AppUtil.getBean(DynamicRoutingDataSource.class);
        dynamicRoutingDataSource.removeDataSource(alias);
        AppUtil.publishEvent(new RemoveDataSourceEvent(alias));
        logger.info("移除外部数据源成功,数据源别名为:{}", alias);
    }
}

package com.branovik.base.dynamicdatasource.database;

import com.baomidou.dynamic.datasource.toolkit.DynamicDataSourceContextHolder;
import com.branovik.base.core.utils.AppUtil;
import com.branovik.base.dynamicdatasource.event.DatabaseSwitchCompleteEvent;

/**
 * The outcome of a switch: the alias before it, the key switched to and its database type.
 * Closing it returns to the previous data source.
 */
public class DatabaseSwitchResult implements AutoCloseable {

    private final String previousAlias;
    private final String currentKey;
    private final String dbType;

    public DatabaseSwitchResult(String previousAlias, String currentKey, String dbType) {
        this.previousAlias = previousAlias;
        this.currentKey = currentKey;
        this.dbType = dbType;
    }

    public String getPreviousAlias() {
        return previousAlias;
    }

    public String getCurrentKey() {
        return currentKey;
    }

    public String getDbType() {
        return dbType;
    }

    @Override
    public void close() {
        DynamicDataSourceContextHolder.poll();
        AppUtil.publishEvent(new DatabaseSwitchCompleteEvent(currentKey));
    }
}

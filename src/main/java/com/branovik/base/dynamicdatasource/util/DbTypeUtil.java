/*
 * Reports database types: one method reads the type from a JDBC URL through Druid's JdbcUtils, and
 * the other asks the DatabaseContext bean for the current type.
 */
package com.branovik.base.dynamicdatasource.util;

import com.alibaba.druid.util.JdbcUtils;
import com.branovik.base.core.utils.AppUtil;
import com.branovik.base.dynamicdatasource.database.DatabaseContext;

/**
 * 功能：提供数据库类型相关工具类。
 *
 */
public class DbTypeUtil {

    /**
     * 根据url获取数据库类型
     * @param url
     * @return
     */
    public static String getDbTypeByUrl(String url){
        // Passing a null driver class makes Druid infer the type from the URL alone.
        return JdbcUtils.getDbType(url,null);
    }

    /**
     * 获取当前数据库类型
     * @return
     */
    public static String getDbType(){
        DatabaseContext databaseContext =  AppUtil.getBean(DatabaseContext.class);
        return databaseContext.getDbType();
    }
}

/*
 * Builds, once at class load, the default data source settings. There are three String entries:
 * username and password, both defaulting to "root", and url, defaulting to an empty string. The
 * getter returns that same list instance to every caller.
 */
package com.branovik.base.dynamicdatasource.util;

import com.branovik.base.dynamicdatasource.model.DataSourceConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：数据源配置工具类。
 *
 */
public class DataSourceConfigUtil {

    private static List<DataSourceConfig> defaultDataSourceConfigList = new ArrayList<>();

    static {
        DataSourceConfig userNameConfig = buildDataSourceConfig().setName("username").setComment("username")
                .setType("java.lang.String").setDefaultValue("root");
        defaultDataSourceConfigList.add(userNameConfig);

        DataSourceConfig passwordConfig = buildDataSourceConfig().setName("password").setComment("password")
                .setType("java.lang.String").setDefaultValue("root");
        defaultDataSourceConfigList.add(passwordConfig);

        DataSourceConfig urlConfig = buildDataSourceConfig().setName("url").setComment("url")
                .setType("java.lang.String").setDefaultValue("");
        defaultDataSourceConfigList.add(urlConfig);
    }

    private static DataSourceConfig buildDataSourceConfig() {
        return new DataSourceConfig();
    }

    public static List<DataSourceConfig> getDefaultDataSourceConfigList() {
        return defaultDataSourceConfigList;
    }
}

/*
 * Binds the properties under "tenant" into a database prefix and three nested sections:
 * data-source switching, login parameters and connection settings. The shortcut getters reach into
 * these sections for the aspect and the filter.
 */
package com.branovik.base.conf;

import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * @description 多租户配置
 *
 */
@Component
@ConfigurationProperties(prefix = "tenant")
public class TenantConfig {
    /**
     * 数据库前缀
     */
    String dbPrefix;
    /**
     * 数据源切换配置
     */
    SwithDataSource swithDataSource;
    /**
     * 登录参数
     */
    LoginParams loginParams;
    /**
     * 连接数据源配置
     */
    Connection connection;

    public String getDbPrefix() {
        return dbPrefix;
    }

    public void setDbPrefix(String dbPrefix) {
        this.dbPrefix = dbPrefix;
    }

    public SwithDataSource getSwithDataSource() {
        return swithDataSource;
    }

    public void setSwithDataSource(SwithDataSource swithDataSource) {
        this.swithDataSource = swithDataSource;
    }

    /**
     * Dereferences the nested section directly, so it throws NullPointerException when
     * tenant.swith-data-source is not configured; callers treat a null list as no exclusions.
     */
    public List<String> getSwithDataSourceExcludes() {
        return swithDataSource.getExcludes();
    }

    public LoginParams getLoginParams() {
        return loginParams;
    }

    public void setLoginParams(LoginParams loginParams) {
        this.loginParams = loginParams;
    }

    /**
     * Like the other shortcuts, this needs the login-params section to be bound or it throws
     * NullPointerException.
     */
    public List<String> getLoginParamsIncludes() {
        return loginParams.getIncludes();
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    /**
     * The three connection shortcuts all require the connection section to be present.
     */
    public String getConnectionTypeId() {
        return connection.getTypeId();
    }

    public String getConnectionTypeName() {
        return connection.getTypeName();
    }

    public String getConnectionPrefix() {
        return connection.getPrefix();
    }

}

/*
 * Binds Spring Session settings under base.auth.session. They cover which Redis repository and
 * namespace hold sessions, how long sessions live and when changes are written. They also cover
 * how the session id is carried, in a header or, for listed URLs, a request parameter, plus the
 * limits on concurrent sessions and remember-me. Every field has a default, so the class works
 * without configuration.
 */
package com.branovik.base.auth.properties;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.session.FlushMode;
import org.springframework.session.SaveMode;

/**
 * <pre>
 * 描述：Spring-Session配置
 * </pre>
 */
@ConfigurationProperties(prefix = "base.auth.session")
public class BaseSessionProperty {

    /**
     * session存储方式：redisIndexed（默认）或 redis
     */
    private String repository = "redisIndexed";

    /**
     * session最大不活动时间，单位秒
     */
    private int maxInactiveIntervalInSeconds = 1800;

    /**
     * redis中session键的命名空间
     */
    private String redisNamespace = "spring:session";

    /**
     * ON_SAVE writes session changes to Redis when the session is saved, usually at the end of the
     * request, rather than on each change.
     */
    private FlushMode flushMode = FlushMode.ON_SAVE;

    /**
     * ON_SET_ATTRIBUTE saves only the attributes that were set during the request, not every
     * attribute that was read.
     */
    private SaveMode saveMode = SaveMode.ON_SET_ATTRIBUTE;

    /**
     * 过期session清理的cron表达式
     */
    private String cleanupCron = "0 * * * * *";

    /**
     * 携带session id的请求头
     */
    private String headerName = "X-Auth-Token";

    /**
     * 同一用户最大session数，小于1时不限制
     */
    private int maximumSessions = -1;

    /**
     * 达到最大session数时是否阻止登录，否则使最早的session失效
     */
    private boolean maxSessionsPreventsLogin = false;

    /**
     * 记住我有效期，单位秒
     */
    private int rememberMeSeconds = 2592000;

    /**
     * 从请求参数中获取session id的配置
     */
    private TokenParameter tokenParameter = new TokenParameter();

    public String getRepository() {
        return repository;
    }

    public void setRepository(String repository) {
        this.repository = repository;
    }

    /**
     * The default of 1800 seconds means 30 minutes without a request ends the session.
     */
    public int getMaxInactiveIntervalInSeconds() {
        return maxInactiveIntervalInSeconds;
    }

    public void setMaxInactiveIntervalInSeconds(int maxInactiveIntervalInSeconds) {
        this.maxInactiveIntervalInSeconds = maxInactiveIntervalInSeconds;
    }

    public String getRedisNamespace() {
        return redisNamespace;
    }

    public void setRedisNamespace(String redisNamespace) {
        this.redisNamespace = redisNamespace;
    }

    public FlushMode getFlushMode() {
        return flushMode;
    }

    public void setFlushMode(FlushMode flushMode) {
        this.flushMode = flushMode;
    }

    public SaveMode getSaveMode() {
        return saveMode;
    }

    public void setSaveMode(SaveMode saveMode) {
        this.saveMode = saveMode;
    }

    /**
     * The six-field Spring cron default fires at second 0 of every minute.
     */
    public String getCleanupCron() {
        return cleanupCron;
    }

    public void setCleanupCron(String cleanupCron) {
        this.cleanupCron = cleanupCron;
    }

    public String getHeaderName() {
        return headerName;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    /**
     * The default of -1 lifts the limit, and so does 0, so 1 is the smallest real limit.
     */
    public int getMaximumSessions() {
        return maximumSessions;
    }

    public void setMaximumSessions(int maximumSessions) {
        this.maximumSessions = maximumSessions;
    }

    public boolean isMaxSessionsPreventsLogin() {
        return maxSessionsPreventsLogin;
    }

    public void setMaxSessionsPreventsLogin(boolean maxSessionsPreventsLogin) {
        this.maxSessionsPreventsLogin = maxSessionsPreventsLogin;
    }

    /**
     * The default of 2592000 seconds is 30 days.
     */
    public int getRememberMeSeconds() {
        return rememberMeSeconds;
    }

    public void setRememberMeSeconds(int rememberMeSeconds) {
        this.rememberMeSeconds = rememberMeSeconds;
    }

    /**
     * Defaults to a TokenParameter with no allowed URLs and the parameter name token, so the
     * session id is not taken from parameters until URLs are listed.
     */
    public TokenParameter getTokenParameter() {
        return tokenParameter;
    }

    public void setTokenParameter(TokenParameter tokenParameter) {
        this.tokenParameter = tokenParameter;
    }

    /**
     * 允许从请求参数中获取session id的地址及参数名
     */
    public static class TokenParameter {

        /**
         * 允许的地址（请求URI包含其一即可），为空时不从参数获取
         */
        private List<String> allowUrls = new ArrayList<>();

        /**
         * 参数名
         */
        private String parameterName = "token";

        /**
         * Matching is by containment, so /export in the list also admits /api/export/file.
         */
        public List<String> getAllowUrls() {
            return allowUrls;
        }

        public void setAllowUrls(List<String> allowUrls) {
            this.allowUrls = allowUrls;
        }

        public String getParameterName() {
            return parameterName;
        }

        public void setParameterName(String parameterName) {
            this.parameterName = parameterName;
        }
    }
}

package com.branovik.base.conf;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * SQL-injection filtering of request parameters (security.*).
 */
@Component
@ConfigurationProperties(prefix = "security")
public class SecurityConfig {
    /**
     * Whether request parameters are filtered (security.enabled).
     */
    private boolean enabled;

    /**
     * Servlet paths left unfiltered, each a regex matched from the path's start
     * (security.sql-excludes).
     */
    private List<String> sqlExcludes = new ArrayList<>();

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<String> getSqlExcludes() {
        return sqlExcludes;
    }

    public void setSqlExcludes(List<String> sqlExcludes) {
        this.sqlExcludes = sqlExcludes;
    }
}

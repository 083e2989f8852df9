/*
 * Binds the base.dynamic-datasource.master-slave settings that tell the routing plugin which
 * select statements must stay on master.
 */
package com.branovik.base.dynamicdatasource.properties;

import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("base.dynamic-datasource.master-slave")
public class MasterSlavePluginProperty {

    public static final String PREFIX = "base.dynamic-datasource.master-slave";

    private boolean enabled;

    /**
     * Full MyBatis statement ids, made of the namespace plus the element id, compared for equality
     * with MappedStatement.getId().
     */
    private List<String> masterStatementIds;

    /**
     * Prefixes matched with startsWith, so a mapper namespace ending in a dot sends every select
     * in it to master. A null list counts as empty.
     */
    private List<String> masterStartsWithStatementIds;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<String> getMasterStatementIds() {
        return masterStatementIds;
    }

    public void setMasterStatementIds(List<String> masterStatementIds) {
        this.masterStatementIds = masterStatementIds;
    }

    public List<String> getMasterStartsWithStatementIds() {
        return masterStartsWithStatementIds;
    }

    public void setMasterStartsWithStatementIds(List<String> masterStartsWithStatementIds) {
        this.masterStartsWithStatementIds = masterStartsWithStatementIds;
    }
}

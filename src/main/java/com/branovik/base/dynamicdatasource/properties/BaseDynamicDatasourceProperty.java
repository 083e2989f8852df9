/*
 * Spring Boot settings bound under base.dynamic-datasource, holding a nested master-slave section
 * and an on/off flag that starts as true.
 */
package com.branovik.base.dynamicdatasource.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(BaseDynamicDatasourceProperty.PREFIX)
public class BaseDynamicDatasourceProperty {

    public static final String PREFIX = "base.dynamic-datasource";

    /**
     * Bound from the master-slave sub-section; stays null when no such properties are given.
     */
    private MasterSlavePluginProperty masterSlave;

    // 是否启用
    private boolean enabled = true;


    public MasterSlavePluginProperty getMasterSlave() {
        return masterSlave;
    }

    public void setMasterSlave(MasterSlavePluginProperty masterSlave) {
        this.masterSlave = masterSlave;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}

/*
 * Matches if base.feign.mock-mvc.enabled is "true" or base.cloud.type is "consul";
 * AnyNestedCondition needs just one nested class's property test to hold.
 */
package com.branovik.base.cloud.conditions;

import com.branovik.base.cloud.constants.BaseCloudConst;
import org.springframework.boot.autoconfigure.condition.AnyNestedCondition;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

public class ConsulExcludeCondition extends AnyNestedCondition {
    public ConsulExcludeCondition() {
        // Checked while configuration classes are parsed, so a failed match drops the whole
        // configuration class before any of its beans are read.
        super(ConfigurationPhase.PARSE_CONFIGURATION);
    }


    @ConditionalOnProperty(name = "base.feign.mock-mvc.enabled", havingValue = "true")
    static class OnMockMvcEnabled {
    }

    @ConditionalOnProperty(name = BaseCloudConst.CLOUD_PROPERTY_PRE, havingValue = BaseCloudConst.TYPE_CONSUL)
    static class OnConsulType {
    }
}

/*
 * Matches if base.feign.mock-mvc.enabled is "true" or base.cloud.type is "nacos";
 * AnyNestedCondition passes as soon as one nested class's property test holds.
 */
package com.branovik.base.cloud.conditions;

import com.branovik.base.cloud.constants.BaseCloudConst;
import org.springframework.boot.autoconfigure.condition.AnyNestedCondition;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

public class NacosExcludeCondition extends AnyNestedCondition {
    public NacosExcludeCondition() {
        super(ConfigurationPhase.PARSE_CONFIGURATION);
    }


    @ConditionalOnProperty(name = "base.feign.mock-mvc.enabled", havingValue = "true")
    static class OnMockMvcEnabled {
    }

    /**
     * For example, type eureka with mock-mvc "false" fails both nested tests, so this condition
     * does not match.
     */
    @ConditionalOnProperty(name = BaseCloudConst.CLOUD_PROPERTY_PRE, havingValue = BaseCloudConst.TYPE_NACOS)
    static class OnNacosType {
    }
}

/*
 * Matches only when base.feign.mock-mvc.enabled is "false" and base.cloud.type is "nacos";
 * AllNestedConditions requires every nested class's property test to hold.
 */
package com.branovik.base.cloud.conditions;

import com.branovik.base.cloud.constants.BaseCloudConst;
import org.springframework.boot.autoconfigure.condition.AllNestedConditions;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * Nacos注册条件
 */
public class NacosRegistCondition extends AllNestedConditions {

	public NacosRegistCondition() {
		super(ConfigurationPhase.PARSE_CONFIGURATION);
	}

	/**
	 * An unset property fails this test, so mock-mvc must be set to false explicitly for the
	 * condition to match.
	 */
	@ConditionalOnProperty(name = "base.feign.mock-mvc.enabled", havingValue = "false")
	static class OnMockMvcDisabled {
	}

	@ConditionalOnProperty(name = BaseCloudConst.CLOUD_PROPERTY_PRE, havingValue = BaseCloudConst.TYPE_NACOS)
	static class OnNacosType {
	}

}

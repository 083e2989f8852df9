/*
 * Matches only when base.feign.mock-mvc.enabled is "false" and base.cloud.type is "consul";
 * AllNestedConditions requires every nested class's property test to hold.
 */
package com.branovik.base.cloud.conditions;

import com.branovik.base.cloud.constants.BaseCloudConst;
import org.springframework.boot.autoconfigure.condition.AllNestedConditions;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * Consul注册条件
 */
public class ConsulRegistCondition extends AllNestedConditions {

	public ConsulRegistCondition() {
		super(ConfigurationPhase.PARSE_CONFIGURATION);
	}

	/**
	 * An unset property fails this test, so type consul with mock-mvc left unset does not match.
	 */
	@ConditionalOnProperty(name = "base.feign.mock-mvc.enabled", havingValue = "false")
	static class OnMockMvcDisabled {
	}

	@ConditionalOnProperty(name = BaseCloudConst.CLOUD_PROPERTY_PRE, havingValue = BaseCloudConst.TYPE_CONSUL)
	static class OnConsulType {
	}

}

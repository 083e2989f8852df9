/*
 * Tests the service-registry conditions with ApplicationContextRunner. Five configuration classes
 * are each guarded by one condition and each add one String bean, so a bean present in the context
 * shows its condition matched. The regist conditions need their own base.cloud.type and
 * base.feign.mock-mvc.enabled set explicitly to false. Each exclude condition matches when the
 * type names its own registry or when mock-mvc is true.
 */
package com.branovik.base.cloud;

import static org.assertj.core.api.Assertions.assertThat;

import com.branovik.base.cloud.conditions.ConsulExcludeCondition;
import com.branovik.base.cloud.conditions.ConsulRegistCondition;
import com.branovik.base.cloud.conditions.EurekaExcludeCondition;
import com.branovik.base.cloud.conditions.NacosExcludeCondition;
import com.branovik.base.cloud.conditions.NacosRegistCondition;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Configuration;

class CloudConditionsTest {

	// the conditions are read while parsing configuration classes, so each guards a class
	@Configuration @Conditional(NacosRegistCondition.class) static class NacosRegist { @Bean String nacosRegist() { return ""; } }
	@Configuration @Conditional(ConsulRegistCondition.class) static class ConsulRegist { @Bean String consulRegist() { return ""; } }
	@Configuration @Conditional(NacosExcludeCondition.class) static class NacosExclude { @Bean String nacosExclude() { return ""; } }
	@Configuration @Conditional(ConsulExcludeCondition.class) static class ConsulExclude { @Bean String consulExclude() { return ""; } }
	@Configuration @Conditional(EurekaExcludeCondition.class) static class EurekaExclude { @Bean String eurekaExclude() { return ""; } }

	/**
	 * Every run starts a fresh context holding all five classes and only the properties given to
	 * that run.
	 */
	final ApplicationContextRunner runner = new ApplicationContextRunner().withUserConfiguration(NacosRegist.class, ConsulRegist.class,
			NacosExclude.class, ConsulExclude.class, EurekaExclude.class);

	@Test
	void registConditionsNeedTheTypeAndMockMvcOff() {
		// Type nacos with mock-mvc off matches the Nacos regist and exclude conditions and no
		// others.
		runner.withPropertyValues("base.cloud.type=nacos", "base.feign.mock-mvc.enabled=false").run(ctx -> {
			assertThat(ctx).hasBean("nacosRegist").hasBean("nacosExclude")
					.doesNotHaveBean("consulRegist").doesNotHaveBean("consulExclude").doesNotHaveBean("eurekaExclude");
		});
		runner.withPropertyValues("base.cloud.type=consul", "base.feign.mock-mvc.enabled=false").run(ctx -> {
			assertThat(ctx).hasBean("consulRegist").hasBean("consulExclude").doesNotHaveBean("nacosRegist");
		});
		// unset mock-mvc counts as neither true nor false
		runner.withPropertyValues("base.cloud.type=nacos").run(ctx -> {
			// With mock-mvc unset, the regist condition fails, but the exclude condition still
			// matches on the type.
			assertThat(ctx).doesNotHaveBean("nacosRegist").hasBean("nacosExclude");
		});
	}

	@Test
	void excludeConditionsMatchOnMockMvcOrType() {
		// mock-mvc true matches every exclude condition and blocks both regist conditions,
		// whatever the type.
		runner.withPropertyValues("base.feign.mock-mvc.enabled=true").run(ctx -> {
			assertThat(ctx).hasBean("nacosExclude").hasBean("consulExclude").hasBean("eurekaExclude")
					.doesNotHaveBean("nacosRegist").doesNotHaveBean("consulRegist");
		});
		runner.withPropertyValues("base.cloud.type=eureka").run(ctx -> {
			assertThat(ctx).hasBean("eurekaExclude").doesNotHaveBean("nacosExclude").doesNotHaveBean("consulExclude");
		});
		// With no properties at all, no exclude condition matches.
		runner.run(ctx -> assertThat(ctx).doesNotHaveBean("nacosExclude").doesNotHaveBean("eurekaExclude"));
	}
}

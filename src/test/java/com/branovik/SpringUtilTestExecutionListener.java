package com.branovik;

import cn.hutool.extra.spring.SpringUtil;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.test.context.TestContext;
import org.springframework.test.context.TestExecutionListener;

/**
 * SpringUtil keeps the last context started in the JVM, while the parts look beans up through it:
 * before each test it is pointed at that test's context, as in a running application.
 */
public class SpringUtilTestExecutionListener implements TestExecutionListener {

	@Override
	public void beforeTestMethod(TestContext testContext) {
		if (testContext.getApplicationContext() instanceof ConfigurableApplicationContext context) {
			SpringUtil springUtil = new SpringUtil();
			springUtil.setApplicationContext(context);
			springUtil.postProcessBeanFactory(context.getBeanFactory());
		}
	}
}

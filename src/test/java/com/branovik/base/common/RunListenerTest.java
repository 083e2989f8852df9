/*
 * Starts a bare Spring application with spring.config.location given, once as a command-line
 * argument and once as a system property, and expects startup to be refused both times with a
 * BaseException whose message points to spring.config.additional-location.
 */
package com.branovik.base.common;

import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.branovik.base.core.common.exception.bean.BaseException;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.WebApplicationType;
import org.springframework.context.annotation.Configuration;

class RunListenerTest {

	/**
	 * An empty configuration keeps the context free of other beans, so only the startup check is
	 * exercised.
	 */
	@Configuration
	static class Empty {
	}

	@Test
	void startGivenConfigLocationIsStopped() {
		SpringApplication app = new SpringApplication(Empty.class);
		app.setWebApplicationType(WebApplicationType.NONE);
		assertThatThrownBy(() -> app.run("--spring.config.location=classpath:/application.yml"))
				.isInstanceOf(BaseException.class).hasMessageContaining("spring.config.additional-location");
		System.setProperty("spring.config.location", "classpath:/application.yml");
		try {
			assertThatThrownBy(() -> app.run()).isInstanceOf(BaseException.class);
		} finally {
			// The property is process-wide, so it is cleared even on failure to keep it out of
			// other tests.
			System.clearProperty("spring.config.location");
		}
	}
}

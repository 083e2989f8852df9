/*
 * Shares one Spring Boot context among the common-layer tests. An XxlJobAdminStub is started in a
 * static initializer, before the context is built, and xxl.job.admin.addresses is pointed at its
 * port. The same access token is given to the stub and to the xxl.job.accessToken property.
 * HostBeans adds a WhCenterService that answers from the id alone and a MailLogErrorServer that
 * appends each call's argument to SAVED_MAIL_ERRORS, so tests can read what was stored.
 */
package com.branovik.base.common;

import com.branovik.base.core.mail.model.MailLogError;
import com.branovik.base.service.WhCenterService;
import com.branovik.service.MailLogErrorServer;
import com.branovik.stubs.XxlJobAdminStub;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * One context for the common-layer tests: the test host, the xxl-job admin stand-in, and the
 * beans a WMS host supplies (warehouses, the store of failed mails).
 */
@SpringBootTest(properties = "xxl.job.accessToken=c002_token")
@Import(CommonTestSupport.HostBeans.class)
abstract class CommonTestSupport {

	static final XxlJobAdminStub XXL_ADMIN;
	/**
	 * A CopyOnWriteArrayList, so adds from any thread are kept while a test reads the list.
	 */
	static final List<MailLogError> SAVED_MAIL_ERRORS = new CopyOnWriteArrayList<>();

	static {
		try {
			// The port actually used is read back through getPort when the address property is
			// built.
			XXL_ADMIN = new XxlJobAdminStub(0, "c002_token");
		} catch (IOException e) {
			// A static initializer cannot throw a checked exception, so the IOException is
			// wrapped.
			throw new UncheckedIOException(e);
		}
	}

	@DynamicPropertySource
	static void xxlAdmin(DynamicPropertyRegistry registry) {
		registry.add("xxl.job.admin.addresses", () -> "http://127.0.0.1:" + XXL_ADMIN.getPort());
	}

	@TestConfiguration(proxyBeanMethods = false)
	static class HostBeans {

		@Bean
		WhCenterService whCenterService() {
			return new WhCenterService() {
				public String getCenterCodeById(String id) {
					return "WH-" + id;
				}

				public String getManagerUserId(String id) {
					return "mgr-" + id;
				}
			};
		}

		@Bean
		MailLogErrorServer mailLogErrorServer() {
			// Each call appends its MailLogError to the shared list.
			return SAVED_MAIL_ERRORS::add;
		}
	}
}

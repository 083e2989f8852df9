/*
 * Shared base for the handler tests. It starts one platform server for the JVM and points the
 * portal and UC discovery entries at its port. It also provides helpers that build a signed-in
 * user and put that user on the current thread. After each test, the security context and
 * everything put on the server are cleared, so every test begins with no user and no platform
 * data.
 */
package com.branovik.base.handlers;

import com.branovik.base.auth.model.userdetails.AuthUserDetailsImpl;
import com.branovik.stubs.PlatformServicesStub;

import java.io.IOException;

import org.junit.jupiter.api.AfterEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

/**
 * One context for the handlers: the test host with SQL filtering, type permissions, SaaS locks
 * and Feign fallbacks on; the portal and UC clients reach the stand-in, the BPM runtime and message
 * services have no instance (down).
 */
@SpringBootTest(properties = {
		"security.enabled=true",
		"security.sql-excludes[0]=/h002/raw/",
		"eip.anonymous-url[0]=/h002/anon",
		"AuthType=type",
		"saas.enable=true",
		"spring.cloud.openfeign.circuitbreaker.enabled=true",
		"spring.cloud.circuitbreaker.resilience4j.disable-time-limiter=true",
		"spring.cloud.circuitbreaker.resilience4j.disable-thread-pool=true"})
@AutoConfigureMockMvc
@Import(HandlerTestConfig.class)
abstract class HandlerTestSupport {

	// Static so the server exists before the Spring context starts, since the
	// DynamicPropertySource method reads its port.
	static final PlatformServicesStub PLATFORM = start();

	@Autowired
	protected MockMvc mvc;
	@Autowired
	protected StringRedisTemplate redis;

	// Wraps the checked IOException, because a static field initializer cannot throw checked
	// exceptions.
	private static PlatformServicesStub start() {
		try {
			return new PlatformServicesStub(0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@DynamicPropertySource
	static void platform(DynamicPropertyRegistry registry) {
		// Both service names resolve to this one address through the simple discovery client's
		// fixed instance list.
		String uri = "http://127.0.0.1:" + PLATFORM.getPort();
		registry.add("spring.cloud.discovery.client.simple.instances.eip-portal[0].uri", () -> uri);
		registry.add("spring.cloud.discovery.client.simple.instances.eip-uc[0].uri", () -> uri);
	}

	@AfterEach
	void signOut() {
		// Without this, a user left in the thread-local context or data left on the server would
		// leak into the next test on the thread.
		SecurityContextHolder.clearContext();
		PLATFORM.clear();
	}

	// The id serves as both user id and account. With a null credential, the token is only for
	// placing into a context or a request.
	static Authentication user(String id, String tenantId) {
		AuthUserDetailsImpl user = new AuthUserDetailsImpl();
		user.setId(id);
		user.setAccount(id);
		user.setTenantId(tenantId);
		return new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities());
	}

	// Affects code run directly on this thread, such as CommonManager calls. MockMvc requests pass
	// user(...) through a post-processor instead.
	static void signIn(String id, String tenantId) {
		SecurityContextHolder.getContext().setAuthentication(user(id, tenantId));
	}
}

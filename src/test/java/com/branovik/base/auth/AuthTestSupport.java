package com.branovik.base.auth;

import org.junit.jupiter.api.AfterEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.context.annotation.Import;
import org.springframework.test.web.servlet.MockMvc;

/**
 * One context for the auth tests: the test host with the auth part as it joins, plus a host's
 * routes, rules and allow-list.
 */
@SpringBootTest(properties = {
		"base.auth.security.allow.allow-path-list[0].paths=/authtest/open/**",
		"base.auth.security.allow.allow-path-list[0].allow-type=PERMIT_ALL",
		"base.auth.security.allow.allow-path-list[1].paths=/authtest/anon",
		"base.auth.security.allow.allow-path-list[1].allow-type=ANONYMOUS",
		"base.auth.security.allow.allow-path-list[1].http-method-name=GET",
		"base.auth.session.token-parameter.allow-urls=/authtest/open/session",
		"base.auth.session.redis-namespace=" + AuthTestSupport.SESSION_NAMESPACE})
@AutoConfigureMockMvc
@Import(AuthTestConfig.class)
abstract class AuthTestSupport {

	static final String SESSION_NAMESPACE = "authtest:session";

	@Autowired
	protected MockMvc mvc;
	@Autowired
	protected StringRedisTemplate redisTemplate;

	/**
	 * Sessions the tests make, and those a refused request leaves, go under the test namespace.
	 */
	@AfterEach
	void removeSessions() {
		redisTemplate.delete(redisTemplate.keys(SESSION_NAMESPACE + ":*"));
	}
}

/*
 * Starts its own context with the session repository set to redis, so none of the shared auth test
 * properties apply. It checks that Spring Session's RedisSessionRepository is used together with
 * Spring Security's SessionRegistryImpl, not the Redis registry, and that new sessions take the
 * 600-second idle limit from configuration.
 */
package com.branovik.base.auth;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.security.core.session.SessionRegistry;
import org.springframework.security.core.session.SessionRegistryImpl;
import org.springframework.session.SessionRepository;
import org.springframework.session.data.redis.RedisSessionRepository;

@SpringBootTest(properties = {"base.auth.session.repository=redis", "base.auth.session.max-inactive-interval-in-seconds=600",
		"base.auth.session.redis-namespace=authtest:session"})
class RedisSessionRepositoryTest {

	@Autowired
	SessionRepository<?> sessionRepository;
	@Autowired
	SessionRegistry sessionRegistry;

	@Test
	void redisRepositoryStartsWithTheSessionSettings() {
		assertThat(sessionRepository).isInstanceOf(RedisSessionRepository.class);
		assertThat(sessionRegistry).isInstanceOf(SessionRegistryImpl.class);
		assertThat(sessionRepository.createSession().getMaxInactiveInterval().getSeconds()).isEqualTo(600);
	}
}

/*
 * Tests the Redis-backed session handling of the auth layer through MockMvc. It covers three
 * things: how a session id is found in a header or a query parameter, how the session registry
 * lists and expires one principal's sessions, and how the force-offline filter ends a session that
 * has been idle too long. The session helper writes sessions straight into the indexed repository,
 * so no test needs a login. The sessions a test leaves sit under the test namespace, which
 * AuthTestSupport clears after each test.
 */
package com.branovik.base.auth;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.branovik.base.auth.model.userdetails.AuthUserDetailsImpl;
import com.branovik.base.auth.session.RedisSessionRegistry;

import jakarta.annotation.Resource;

import java.time.Duration;
import java.time.Instant;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextImpl;
import org.springframework.security.core.session.SessionInformation;
import org.springframework.security.core.session.SessionRegistry;
import org.springframework.session.FindByIndexNameSessionRepository;
import org.springframework.session.Session;

class AuthSessionTest extends AuthTestSupport {

	/**
	 * The indexed repository type is needed because the registry looks sessions up by principal
	 * name, and the tests read sessions back with findById.
	 */
	@Resource
	FindByIndexNameSessionRepository<Session> sessionRepository;
	@Autowired
	SessionRegistry sessionRegistry;

	/**
	 * Builds and saves a session for the principal that was last used the given time before now.
	 * It sets the principal index, the device type and a security context, so a request carrying
	 * its id is authenticated as that user.
	 */
	Session session(String principal, Duration idle) {
		Session session = sessionRepository.createSession();
		// Eight hours is longer than any idle time the tests use, so the repository never expires
		// these sessions by itself and only the force-offline filter can end them.
		session.setMaxInactiveInterval(Duration.ofHours(8));
		// Indexing the principal name lets getAllSessions(principal, ...) find both sessions made
		// for one principal.
		session.setAttribute(FindByIndexNameSessionRepository.PRINCIPAL_NAME_INDEX_NAME, principal);
		session.setAttribute(RedisSessionRegistry.DEVICE_TYPE, "pc");
		AuthUserDetailsImpl user = new AuthUserDetailsImpl();
		user.setAccount(principal);
		// The context goes under the attribute name Spring Security reads from a session, with a
		// user that carries no roles.
		session.setAttribute("SPRING_SECURITY_CONTEXT",
				new SecurityContextImpl(new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities())));
		// The access time is set before save, so the stored session holds the back-dated time that
		// the filter measures against.
		session.setLastAccessedTime(Instant.now().minus(idle));
		sessionRepository.save(session);
		return session;
	}

	@Test
	void sessionIdIsReadFromHeaderAndFromParameterOnAllowedUrls() throws Exception {
		// The nanoTime suffix makes the principal unique to each run, so sessions left by another
		// run are never counted.
		String id = session("authtest-s-" + System.nanoTime(), Duration.ZERO).getId();
		// The header is read on any URL. The endpoint echoes the id of the session it was given,
		// so a match shows the header was used.
		mvc.perform(get("/authtest/open/other").header("X-Auth-Token", id)).andExpect(content().string(id));
		mvc.perform(get("/authtest/open/session").param("token", id)).andExpect(content().string(id));
		// The token parameter is honoured only on the allow-url /authtest/open/session, so here no
		// session is found and the endpoint returns an empty string.
		mvc.perform(get("/authtest/open/other").param("token", id)).andExpect(content().string(""));
	}

	@Test
	void registryListsAndExpiresPrincipalSessions() {
		assertThat(sessionRegistry).isInstanceOf(RedisSessionRegistry.class);
		String principal = "authtest-r-" + System.nanoTime();
		session(principal, Duration.ZERO);
		session(principal, Duration.ZERO);
		// The false flag leaves out expired sessions. Both fresh sessions are listed, so the size
		// is 2.
		List<SessionInformation> sessions = sessionRegistry.getAllSessions(principal, false);
		assertThat(sessions).hasSize(2);
		// After the first entry is expired, only one session is listed without expired ones, and
		// the true flag lists both with exactly one of them expired.
		sessions.get(0).expireNow();
		assertThat(sessionRegistry.getAllSessions(principal, false)).hasSize(1);
		assertThat(sessionRegistry.getAllSessions(principal, true)).filteredOn(SessionInformation::isExpired).hasSize(1);
		// Spring Security's own check sees the same expiry
		assertThat(sessionRegistry.getSessionInformation(sessions.get(0).getSessionId()).isExpired()).isTrue();
	}

	@Test
	void forceOfflineEndsSessionIdleLongerThanTheHours() throws Exception {
		String principal = "authtest-f-" + System.nanoTime();
		String idle = session(principal, Duration.ofHours(3)).getId();
		String recent = session(principal, Duration.ofHours(1)).getId();
		mvc.perform(get("/authtest/me").header("X-Auth-Token", recent)).andExpect(status().isOk());
		mvc.perform(get("/authtest/me").header("X-Auth-Token", idle)).andExpect(status().isUnauthorized());
		assertThat(sessionRepository.findById(idle)).isNull();
		assertThat(sessionRepository.findById(recent)).isNotNull();
	}
}

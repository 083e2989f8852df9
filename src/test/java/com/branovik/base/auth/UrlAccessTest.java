/*
 * Checks URL authorization against the rules from AuthTestConfig and the allow-list set in
 * AuthTestSupport. Each request gets an authentication through Spring Security's test
 * post-processor, so no login, session or token is needed. Status 401 means no authentication, and
 * 403 means authenticated but refused by a rule or the allow-list. A request that passes a rule
 * with a data permission carries that permission as a request attribute.
 */
package com.branovik.base.auth;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.authentication;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.branovik.base.auth.model.userdetails.AuthSimpleGrantedAuthority;
import com.branovik.base.auth.model.userdetails.AuthUserDetailsImpl;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

class UrlAccessTest extends AuthTestSupport {

	/**
	 * Builds a signed-in user whose authorities are the given role names. With no roles the user
	 * is authenticated but holds no authority.
	 */
	static RequestPostProcessor user(String... roles) {
		AuthUserDetailsImpl user = new AuthUserDetailsImpl();
		user.setAccount("authtest-user");
		for (String role : roles) {
			user.getAuthorities().add(new AuthSimpleGrantedAuthority(role, null));
		}
		return authentication(new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities()));
	}

	@Test
	void rulesGrantUrlByRoleAndMethodAndLeaveDataPermissions() throws Exception {
		// A POST as editor matches only the editor rule, so the request_data_permission attribute
		// holds a one-element list with EDITOR_DATA.
		Object data = mvc.perform(post("/authtest/perm/doc").with(user("ROLE_EDITOR"))).andExpect(status().isOk())
				.andReturn().getRequest().getAttribute("request_data_permission");
		assertThat(data).isEqualTo(List.of(AuthTestConfig.EDITOR_DATA));
		mvc.perform(get("/authtest/perm/doc").with(user("ROLE_VIEWER"))).andExpect(status().isOk());
		// the role without the method, or without the role, is denied by the access-denied handler
		mvc.perform(post("/authtest/perm/doc").with(user("ROLE_VIEWER"))).andExpect(status().isForbidden())
				.andExpect(jsonPath("$.code").value(403));
		// A signed-in user without ROLE_VIEWER is refused the GET with 403 rather than 401.
		mvc.perform(get("/authtest/perm/doc").with(user())).andExpect(status().isForbidden());
		// a URL no rule names is open to any signed-in user, and to nobody else
		mvc.perform(get("/authtest/me").with(user())).andExpect(status().isOk());
		// Without any authentication the same URL gives 401, since the user must be known before
		// rules are checked.
		mvc.perform(get("/authtest/perm/doc")).andExpect(status().isUnauthorized());
		// ROLE_SUPER passes every rule
		mvc.perform(post("/authtest/perm/doc").with(user("ROLE_SUPER"))).andExpect(status().isOk());
	}

	@Test
	void urlMatchingTwoPatternsNeedsTheRolesOfBoth() throws Exception {
		// The exact rule and the b* pattern both match /authtest/perm/both. Each role satisfies
		// only one of them, so a single role gives 403 and the two together give 200.
		mvc.perform(get("/authtest/perm/both").with(user("ROLE_VIEWER"))).andExpect(status().isForbidden());
		mvc.perform(get("/authtest/perm/both").with(user("ROLE_EDITOR"))).andExpect(status().isForbidden());
		mvc.perform(get("/authtest/perm/both").with(user("ROLE_VIEWER", "ROLE_EDITOR"))).andExpect(status().isOk());
	}

	@Test
	void allowListLetsAnonymousAndPermitAllPathsThrough() throws Exception {
		// configured: anonymous GET only, and permit-all for everyone
		mvc.perform(get("/authtest/anon")).andExpect(status().isOk());
		// The anonymous entry covers GET only, so a POST falls back to needing a login and gives
		// 401.
		mvc.perform(post("/authtest/anon")).andExpect(status().isUnauthorized());
		// ANONYMOUS refuses a signed-in user with 403, while the PERMIT_ALL path in the next two
		// requests lets both kinds of caller through.
		mvc.perform(get("/authtest/anon").with(user())).andExpect(status().isForbidden());
		mvc.perform(get("/authtest/open/session")).andExpect(status().isOk());
		mvc.perform(get("/authtest/open/session").with(user())).andExpect(status().isOk());
		// built-in: login is anonymous, the feign user lookup permit-all (no routes here: 404, not 401)
		mvc.perform(post("/auth/v1/login")).andExpect(status().isNotFound());
		mvc.perform(get("/uc/feign/v1/loadUserByUsername/admin").with(user())).andExpect(status().isNotFound());
		// A path with no allow entry and no login gives 401 even though no route exists. The
		// built-in allowed paths above get past security and reach dispatch, which answers 404.
		mvc.perform(get("/authtest/none")).andExpect(status().isUnauthorized());
	}
}

/*
 * Tests JWT login and token use. The admin user signs in through the AuthenticationManager,
 * JwtTokenHandler turns the result into access and refresh tokens, and the access token is then
 * sent in the Authorization header to /authtest/me. Missing, malformed or wrong-kind tokens must
 * give 401. Business-system tokens carry a type claim, are sent with a BUS_SYSTEM_ prefix instead
 * of Bearer, and are accepted only when the same token is held in the Redis cache under the system
 * code. The host must know a user admin with password admin123.
 */
package com.branovik.base.auth;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.branovik.base.auth.enums.AuthUserTypeEnum;
import com.branovik.base.auth.handler.JwtTokenHandler;
import com.branovik.base.auth.model.BusSystem;
import com.branovik.base.auth.model.userdetails.AuthUserDetailsImpl;
import com.branovik.base.auth.param.AuthResponseEntity;
import com.branovik.base.auth.service.BusSystemCacheService;
import com.branovik.base.core.context.BaseContext;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;

class AuthTokenTest extends AuthTestSupport {

	@Autowired
	AuthenticationManager authenticationManager;
	@Autowired
	JwtTokenHandler jwtTokenHandler;
	@Autowired
	BusSystemCacheService busSystemCacheService;
	@Autowired
	BaseContext baseContext;

	/**
	 * Signs in as admin with the given password and turns the resulting Authentication into an
	 * access and refresh token pair. Any failure from authenticate passes through unchanged, so a
	 * wrong password reaches the caller as BadCredentialsException.
	 */
	AuthResponseEntity login(String password) {
		return jwtTokenHandler.generateAuthResponseEntity(
				authenticationManager.authenticate(new UsernamePasswordAuthenticationToken("admin", password)));
	}

	@Test
	void loginGivesTokensAndWrongPasswordIsRefused() {
		AuthResponseEntity tokens = login("admin123");
		// Both kinds of token carry the username as their subject, read back here with the
		// matching parser.
		assertThat(jwtTokenHandler.getUsernameFromAccessToken(tokens.getAccessToken())).isEqualTo("admin");
		assertThat(jwtTokenHandler.parseRefreshToken(tokens.getRefreshToken()).getSubject()).isEqualTo("admin");
		assertThatThrownBy(() -> login("wrong")).isInstanceOf(BadCredentialsException.class);
	}

	@Test
	void refreshTokenGivesNewAccessToken() throws Exception {
		AuthResponseEntity tokens = login("admin123");
		// Given a refresh token, the handler issues a new pair whose access token works on a
		// protected endpoint.
		AuthResponseEntity refreshed = jwtTokenHandler.generateAuthResponseEntity(tokens.getRefreshToken());
		mvc.perform(get("/authtest/me").header("Authorization", "Bearer " + refreshed.getAccessToken()))
				.andExpect(status().isOk()).andExpect(jsonPath("$.account").value("admin"));
		// an access token is not a refresh token
		assertThatThrownBy(() -> jwtTokenHandler.generateAuthResponseEntity(tokens.getAccessToken()))
				.isInstanceOf(io.jsonwebtoken.JwtException.class);
	}

	@Test
	void accessTokenAuthenticatesTheRequestAsItsUser() throws Exception {
		String token = login("admin123").getAccessToken();
		// The id and full name come from the host's user lookup for admin, not from the token.
		mvc.perform(get("/authtest/me").header("Authorization", "Bearer " + token)).andExpect(status().isOk())
				.andExpect(jsonPath("$.account").value("admin")).andExpect(jsonPath("$.id").value("1"))
				.andExpect(jsonPath("$.fullname").value("超级管理员（mock）"));
		// nobody signed in: the base context answers null instead of throwing
		assertThat(baseContext.getCurrentUserId()).isNull();
	}

	@Test
	void missingOrBadTokenGives401() throws Exception {
		// With no header the entry point answers 401 and a JSON body whose code is also 401.
		mvc.perform(get("/authtest/me")).andExpect(status().isUnauthorized()).andExpect(jsonPath("$.code").value(401));
		// x.y.z has the shape of a JWT but does not parse, and a refresh token is not accepted as
		// an access token, so both give 401.
		mvc.perform(get("/authtest/me").header("Authorization", "Bearer x.y.z")).andExpect(status().isUnauthorized());
		String refresh = login("admin123").getRefreshToken();
		mvc.perform(get("/authtest/me").header("Authorization", "Bearer " + refresh)).andExpect(status().isUnauthorized());
	}

	@Test
	void busSystemTokenAuthenticatesAsThatSystem() throws Exception {
		String code = "authtest-sys-" + System.nanoTime();
		// The token-type claim marks a business-system user, and a claim named after the same type
		// holds the system code.
		Map<String, Object> claims = Map.of(JwtTokenHandler.CLAIMS_TOKEN_TYPE, AuthUserTypeEnum.BUS_SYSTEM_USER.toString(),
				AuthUserTypeEnum.BUS_SYSTEM_USER.toString(), code);
		// The system code is used as the subject, and 60 is the lifetime argument.
		String token = jwtTokenHandler.generateToken(claims, code, 60);
		// These user details are what the cache gives back for the token. The BusSystem stored
		// under the type name is what /authtest/me reports as busSystem.
		AuthUserDetailsImpl system = new AuthUserDetailsImpl();
		system.setAccount(code);
		system.setType(AuthUserTypeEnum.BUS_SYSTEM_USER);
		system.getExtAttributes().put(AuthUserTypeEnum.BUS_SYSTEM_USER.toString(), new BusSystem(code));
		try {
			// The token is stored in Redis under uc:busSystem:token: followed by the code, and the
			// next line checks that key.
			busSystemCacheService.putAccessTokenCache(code, token, system);
			assertThat(redisTemplate.hasKey("uc:busSystem:token:" + code)).isTrue();
			mvc.perform(get("/authtest/me").header("Authorization", "BUS_SYSTEM_" + token)).andExpect(status().isOk())
					.andExpect(jsonPath("$.busSystem").value(code)).andExpect(jsonPath("$.account").value(code));
			// the same token as a user token, or a token not in the cache, is refused
			mvc.perform(get("/authtest/me").header("Authorization", "Bearer " + token)).andExpect(status().isUnauthorized());
			// This token has the same claims but a different subject, so it is not the one cached
			// for the code and is refused.
			String other = jwtTokenHandler.generateToken(claims, code + "-x", 60);
			mvc.perform(get("/authtest/me").header("Authorization", "BUS_SYSTEM_" + other)).andExpect(status().isUnauthorized());
		} finally {
			// The key sits outside the session namespace that AuthTestSupport clears, so it is
			// removed here even when an assertion fails.
			redisTemplate.delete("uc:busSystem:token:" + code);
		}
	}
}

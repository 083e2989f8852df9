/*
 * Exposes login and token refresh. Login checks the credentials through Spring Security's
 * AuthenticationManager and turns the authenticated result into a token response. Refresh hands
 * the refresh token straight to the handler.
 */
package com.branovik.example.auth;

import com.branovik.base.auth.handler.JwtTokenHandler;
import com.branovik.base.auth.param.AuthResponseEntity;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The host's part of a login: the base authenticates and issues the tokens.
 */
@RestController
@RequestMapping("/auth/v1")
public class LoginController {

	public record LoginRequest(String username, String password) {
	}

	private final AuthenticationManager authenticationManager;
	private final JwtTokenHandler jwtTokenHandler;

	public LoginController(AuthenticationManager authenticationManager, JwtTokenHandler jwtTokenHandler) {
		this.authenticationManager = authenticationManager;
		this.jwtTokenHandler = jwtTokenHandler;
	}

	@PostMapping("/login")
	public AuthResponseEntity login(@RequestBody LoginRequest request) {
		// authenticate throws an AuthenticationException on bad credentials, so a token is
		// generated only for a user who passed authentication.
		return jwtTokenHandler.generateAuthResponseEntity(authenticationManager
				.authenticate(new UsernamePasswordAuthenticationToken(request.username(), request.password())));
	}

	/**
	 * The refresh token arrives as a request parameter, not in the JSON body, and is passed
	 * unchanged to the handler's String overload.
	 */
	@PostMapping("/refreshToken")
	public AuthResponseEntity refreshToken(@RequestParam String refreshToken) {
		return jwtTokenHandler.generateAuthResponseEntity(refreshToken);
	}
}

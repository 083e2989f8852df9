/*
 * Starts the full application context and checks that the UserDetailsService bean resolves
 * accounts: admin comes back as an administrator BaseUser with its stored password, and an unknown
 * account raises UsernameNotFoundException.
 */
package com.branovik.base.api;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.branovik.base.api.uc.model.BaseUser;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * With no classes given, Spring Boot searches up the packages and finds BaseTestApplication in
 * com.branovik.
 */
@SpringBootTest
class BaseApiAutoConfigureTest {

	@Autowired
	UserDetailsService userDetailsService;

	@Test
	void loadsUserThroughUserRestService() {
		UserDetails admin = userDetailsService.loadUserByUsername("admin");
		assertThat(admin).isInstanceOf(BaseUser.class);
		assertThat(((BaseUser) admin).isAdmin()).isTrue();
		assertThat(admin.getPassword()).isEqualTo("JAqkNYh9LaBensWQ1m2rkzXV1+ppjOcQsLTSi9HKYZe=");
		// an account the directory does not know is not found
		assertThatThrownBy(() -> userDetailsService.loadUserByUsername("nobody")).isInstanceOf(UsernameNotFoundException.class);
	}
}

/*
 * Adapts a UserRestService to Spring Security's UserDetailsService by passing each username lookup
 * to it. The service must be given at construction, and any exception thrown by the lookup is
 * logged and rethrown as UsernameNotFoundException.
 */
package com.branovik.base.api.uc.service.impl;

import com.branovik.base.api.uc.service.UserRestService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.util.Assert;

public class UCRestUserDetailsService implements UserDetailsService {

	private static final Log logger = LogFactory.getLog(UCRestUserDetailsService.class);

	private final UserRestService userRestService;

	public UCRestUserDetailsService(UserRestService userRestService) {
		this.userRestService = userRestService;
		// Assert.notNull throws IllegalArgumentException on a null service, so a misconfigured
		// bean fails when it is created rather than at the first login.
		Assert.notNull(this.userRestService, "RestInvoker could not be empty.");
	}

	@Override
	public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
		try {
			return userRestService.loadUserByUsername(username);
		} catch (Exception e) {
			// The catch also covers runtime failures of the delegate; the original exception is
			// kept as the cause, and its message becomes the new message.
			logger.error(e);
			throw new UsernameNotFoundException(e.getMessage(), e);
		}
	}
}

/*
 * Looks users up by id or account, and supplies the UserDetails that UCRestUserDetailsService
 * hands to Spring Security.
 */
package com.branovik.base.api.uc.service;

import com.branovik.base.api.uc.model.BaseUser;

import org.springframework.security.core.userdetails.UserDetails;

public interface UserRestService {

	BaseUser getUserById(String userId);

	BaseUser getUserByAccount(String account);

	UserDetails loadUserByUsername(String account);

}

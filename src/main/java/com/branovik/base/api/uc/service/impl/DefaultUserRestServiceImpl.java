/*
 * Fallback user service, used when no other UserRestService bean exists. Every call logs a
 * warning, and lookups by id or account return null. Only loadUserByUsername resolves users,
 * against the three in UserMock.
 */
package com.branovik.base.api.uc.service.impl;

import com.branovik.base.api.uc.mock.UserMock;
import com.branovik.base.api.uc.model.BaseUser;
import com.branovik.base.api.uc.service.UserRestService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * 默认的用户rest服务实现
 */
public class DefaultUserRestServiceImpl implements UserRestService {

	private static final Log logger = LogFactory.getLog(DefaultUserRestServiceImpl.class);

	private final String WARN_MESSAGE = "[UCAPI]: There is no implements of UserService";


	@Override
	public BaseUser getUserById(String userId) {
		logger.warn(WARN_MESSAGE);
		return null;
	}

	@Override
	public BaseUser getUserByAccount(String account) {
		logger.warn(WARN_MESSAGE);
		return null;
	}

	/**
	 * An unknown account throws UsernameNotFoundException from UserMock, and
	 * UCRestUserDetailsService then wraps it again.
	 */
	@Override
	public UserDetails loadUserByUsername(String account) {
		logger.warn(WARN_MESSAGE);
		return UserMock.getByAccount(account);
	}

}

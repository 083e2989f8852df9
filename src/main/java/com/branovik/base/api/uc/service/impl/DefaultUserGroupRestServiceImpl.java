/*
 * Fallback group lookup, registered when no other UserGroupRestService bean exists. Each call logs
 * a warning and returns a new empty list, so callers get no group ids rather than null.
 */
package com.branovik.base.api.uc.service.impl;

import com.branovik.base.api.uc.service.UserGroupRestService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DefaultUserGroupRestServiceImpl implements UserGroupRestService {

	private static final Log logger = LogFactory.getLog(DefaultUserGroupRestServiceImpl.class);


	private final String WARN_MESSAGE = "[UCAPI]: There is no implements of UserGroupService";

	@Override
	public List<String> getGroupIds(String userId) {
		logger.warn(WARN_MESSAGE);
		return new ArrayList<>();
	}
}

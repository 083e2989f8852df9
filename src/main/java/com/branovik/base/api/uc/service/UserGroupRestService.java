/*
 * Maps a user id to the ids of the groups that user belongs to.
 */
package com.branovik.base.api.uc.service;

import java.util.List;

public interface UserGroupRestService {

	List<String> getGroupIds(String userId);
}

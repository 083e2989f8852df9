package com.branovik.base.core.context;

/**
 * The signed-in user of the current request or thread.
 */
public interface AuthenticationContext {

	String getCurrentUserId();

	String getCurrentUserAccout();

	String getCurrentUserNumber();

	String getCurrentTenantId();

	String getCurrentTenantCode();

	boolean isAuthenticated();

	String getCurrentUserFullname();

	/**
	 * Where the current user comes from: the kind of user the token was issued to.
	 */
	String getCurrentUserFrom();

	boolean currentUserIsAdmin();

	IUserIdentity currentUser2UserIdentity();
}

package com.branovik.base.core.context;

/**
 * The current user's and tenant's context, as the parts read it.
 */
public interface BaseContext {

	String getCurrentUserId();

	String getCurrentTenantId();

	/**
	 * Whether the signed-in user is an administrator; false when no one is signed in.
	 */
	boolean isAdmin();

	String getCurrentOrgId();

	String getCurrentUserFullname();

	String getCurrentUserAccout();

	/**
	 * Where the current user comes from: the kind of user the token was issued to.
	 */
	String getCurrentUserFrom();

	String getCurrentTenantCode();

	/**
	 * The JWT the current thread works with, where no request carries one.
	 */
	String getJwtTokenFromThreadLocal();

	void setJwtTokenThreadLocal(String jwtToken);
}

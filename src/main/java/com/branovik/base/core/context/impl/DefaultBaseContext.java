/*
 * Implements BaseContext by delegating to optional AuthenticationContext and TenantContext beans,
 * resolved on each call. The current JWT is kept in a static TransmittableThreadLocal. The user
 * getters return null unless an authentication context exists and reports the user as
 * authenticated. cleanAll removes only the JWT from the thread.
 */
package com.branovik.base.core.context.impl;

import com.alibaba.ttl.TransmittableThreadLocal;
import com.branovik.base.core.common.thread.ContextThread;
import com.branovik.base.core.context.AuthenticationContext;
import com.branovik.base.core.context.BaseContext;
import com.branovik.base.core.context.TenantContext;

import java.util.function.Function;

import org.springframework.beans.factory.ObjectProvider;

/**
 * BaseContext over the application's context beans: the user from {@link AuthenticationContext}
 * when someone is signed in, the tenant from {@link TenantContext}; without them, null.
 */
public class DefaultBaseContext implements BaseContext, ContextThread {

	/**
	 * TransmittableThreadLocal lets the value follow tasks run on TTL-wrapped executors. Because
	 * the field is static, every instance shares it.
	 */
	private static final ThreadLocal<String> JWT_TOKEN = new TransmittableThreadLocal<>();

	private final ObjectProvider<TenantContext> tenantContext;
	private final ObjectProvider<AuthenticationContext> authenticationContext;

	public DefaultBaseContext(ObjectProvider<TenantContext> tenantContext,
			ObjectProvider<AuthenticationContext> authenticationContext) {
		this.tenantContext = tenantContext;
		this.authenticationContext = authenticationContext;
	}

	@Override
	public String getCurrentUserId() {
		return currentUser(AuthenticationContext::getCurrentUserId);
	}

	@Override
	public String getCurrentTenantId() {
		// The tenant id comes from the authentication context, while getCurrentTenantCode reads
		// TenantContext, so the two come from separate sources.
		return currentUser(AuthenticationContext::getCurrentTenantId);
	}

	@Override
	public boolean isAdmin() {
		AuthenticationContext context = authenticationContext.getIfAvailable();
		// Short-circuits, so currentUserIsAdmin is called only for an authenticated user.
		return context != null && context.isAuthenticated() && context.currentUserIsAdmin();
	}

	/**
	 * No part holds the user's organisation yet.
	 */
	@Override
	public String getCurrentOrgId() {
		return null;
	}

	@Override
	public String getCurrentUserFullname() {
		return currentUser(AuthenticationContext::getCurrentUserFullname);
	}

	@Override
	public String getCurrentUserAccout() {
		return currentUser(AuthenticationContext::getCurrentUserAccout);
	}

	@Override
	public String getCurrentUserFrom() {
		return currentUser(AuthenticationContext::getCurrentUserFrom);
	}

	@Override
	public String getCurrentTenantCode() {
		TenantContext context = tenantContext.getIfAvailable();
		return context == null ? null : context.getCurrentTenantCode();
	}

	@Override
	public String getJwtTokenFromThreadLocal() {
		return JWT_TOKEN.get();
	}

	@Override
	public void setJwtTokenThreadLocal(String jwtToken) {
		JWT_TOKEN.set(jwtToken);
	}

	@Override
	public void cleanAll() {
		// Pooled threads must call this when a task ends, or the next task on that thread sees the
		// previous JWT.
		JWT_TOKEN.remove();
	}

	private String currentUser(Function<AuthenticationContext, String> value) {
		AuthenticationContext context = authenticationContext.getIfAvailable();
		// Checks isAuthenticated before applying the accessor, so no accessor is called for an
		// anonymous user.
		return context == null || !context.isAuthenticated() ? null : value.apply(context);
	}
}

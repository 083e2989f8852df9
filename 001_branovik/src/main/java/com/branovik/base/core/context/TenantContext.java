package com.branovik.base.core.context;

/**
 * Gives the tenant code the current thread or request works for.
 */
public interface TenantContext {

	String getCurrentTenantCode();
}

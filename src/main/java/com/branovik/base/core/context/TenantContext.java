package com.branovik.base.core.context;

/**
 * Gives the tenant code the current thread or request works for.
 */
public interface TenantContext {

	String getCurrentTenantCode();

	/**
	 * Sets the tenant code of the current thread, which takes priority over the request.
	 */
	void setTenantCodeThreadLocal(String tenantCode);

	/**
	 * Clears the tenant code of the current thread.
	 */
	void cleanAll();
}

package com.branovik.base.core.context.impl;

import com.branovik.base.core.context.BaseContext;
import com.branovik.base.core.context.TenantContext;

import org.springframework.beans.factory.ObjectProvider;

/**
 * BaseContext over the application's context beans; without one, the value is null.
 */
public class DefaultBaseContext implements BaseContext {

	private final ObjectProvider<TenantContext> tenantContext;

	public DefaultBaseContext(ObjectProvider<TenantContext> tenantContext) {
		this.tenantContext = tenantContext;
	}

	@Override
	public String getCurrentTenantCode() {
		TenantContext context = tenantContext.getIfAvailable();
		return context == null ? null : context.getCurrentTenantCode();
	}
}

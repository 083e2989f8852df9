package com.branovik.base.core.context.impl;

import com.alibaba.ttl.TransmittableThreadLocal;
import com.branovik.base.core.common.thread.ContextThread;
import com.branovik.base.core.context.TenantContext;

/**
 * The tenant code of the current thread alone, for applications without the auth part.
 */
public class DefaultTenantContext implements TenantContext, ContextThread {

	private static final ThreadLocal<String> TENANT_CODE = new TransmittableThreadLocal<>();

	@Override
	public String getCurrentTenantCode() {
		return TENANT_CODE.get();
	}

	@Override
	public void setTenantCodeThreadLocal(String tenantCode) {
		TENANT_CODE.set(tenantCode);
	}

	@Override
	public void cleanAll() {
		TENANT_CODE.remove();
	}
}

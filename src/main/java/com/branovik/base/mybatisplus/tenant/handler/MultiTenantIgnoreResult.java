/*
 * Closing calls MultiTenantHandler.removeThreadLocalIgnore, so try-with-resources ends the
 * thread's tenant-ignore setting.
 */
package com.branovik.base.mybatisplus.tenant.handler;

/**
 * 多租户忽略返回结果
 *
 */
public class MultiTenantIgnoreResult implements AutoCloseable {
    @Override
    public void close() throws Exception {
        MultiTenantHandler.removeThreadLocalIgnore();
    }
}

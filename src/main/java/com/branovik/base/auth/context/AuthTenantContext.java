/*
 * Supplies the current tenant code, preferring a value set on the current thread and otherwise
 * reading it from the request through TenantUtil. The thread value lives in a
 * TransmittableThreadLocal, so work handed to other threads through that library can carry it
 * along. Callers set it, read it through getCurrentTenantCode and clear it with cleanAll.
 */
package com.branovik.base.auth.context;

import cn.hutool.core.util.StrUtil;

import com.alibaba.ttl.TransmittableThreadLocal;
import com.branovik.base.auth.util.TenantUtil;
import com.branovik.base.core.common.thread.ContextThread;
import com.branovik.base.core.context.TenantContext;

/**
 * <p>
 * 描述：认证环境获取租户编码上下文，优先使用当前线程的上下文，没有则从请求中获取
 * </p>
 *
 */
public class AuthTenantContext implements TenantContext, ContextThread {

    // 租户编码的 ThreadLocal（可随线程传递给下游）
    private static final ThreadLocal<String> tenantCodeThreadLocal = new TransmittableThreadLocal<>();

    /**
     * 获取租户编码，优先取线程级别的上下文，否则从请求中获取
     */
    @Override
    public String getCurrentTenantCode(){
        String tenantCodeThreadLocalStr = getTenantCodeThreadLocal();
        // An empty string counts as unset, so it also falls back to the request.
        if(StrUtil.isNotEmpty(tenantCodeThreadLocalStr)){
            return tenantCodeThreadLocalStr;
        }else{
            return TenantUtil.getTenantCodeFromRequest();
        }
    }

    // ======================================= 线程级别的上下文标识 =========================================

    /**
     * 设置租户编码上下文
     */
    public void setTenantCodeThreadLocal(String tenantCode) {
        tenantCodeThreadLocal.set(tenantCode);
    }

    /**
     * 获取租户编码
     */
    public String getTenantCodeThreadLocal() {
        return tenantCodeThreadLocal.get();
    }

    /**
     * 清空租户编码上下文
     */
    public void cleanAll(){
        // Must run before a pooled thread is reused, or that thread keeps reporting the previous
        // tenant.
        tenantCodeThreadLocal.remove();
    }
}

/*
 * Thread pool executor that carries the submitting thread's per-thread state into pooled tasks:
 * the Spring Security context, the request attributes, the dynamic data source key, and the post
 * and tenant maps of AuthenticationContextUtil. Each execute and submit overload passes its task
 * through one of the two wrap methods. These capture that state on the calling thread and return a
 * task that installs it on the worker, runs the original, and then resets the worker. Capture
 * happens at submission, so the task sees the caller's state from that moment, not from when it
 * starts.
 */
package com.branovik.base.thread;

import com.baomidou.dynamic.datasource.toolkit.DynamicDataSourceContextHolder;
import com.branovik.base.auth.context.AuthenticationContextUtil;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 *异步线程池实现子线程父线程上下文共享
 */
public class AsyncContextAwarePoolExecutor extends ThreadPoolTaskExecutor {
	private static final long serialVersionUID = -6478201445069210240L;

	@Override
    public void execute(Runnable task) {
        super.execute(wrap(task));
    }

    @Override
    public void execute(Runnable task, long startTimeout) {
        super.execute(wrap(task), startTimeout);
    }

    @Override
    public Future<?> submit(Runnable task) {
        return super.submit(wrap(task));
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        return super.submit(wrap(task));
    }

    /**
     * A missing request is allowed, as in the Runnable overload: the worker then runs without
     * request attributes.
     */
    private <T> Callable<T> wrap(Callable<T> task) {
        SecurityContext delegateSecurityContext = SecurityContextHolder.getContext();
        // Unlike currentRequestAttributes in the Runnable overload, getRequestAttributes returns
        // null instead of throwing when no request is bound.
        RequestAttributes context = RequestContextHolder.getRequestAttributes();
        String ds = DynamicDataSourceContextHolder.peek();
    	Map<String,Object> postThreadLocal = AuthenticationContextUtil.getPostThreadLocal();
    	Map<String,Object> tenantThreadLocal = AuthenticationContextUtil.getTenantThreadLocal();
        return () -> {
            // Pooled threads are reused, so the worker's own context is remembered and restored
            // after the task.
            SecurityContext originalSecurityContext = SecurityContextHolder.getContext();
            try {
                SecurityContextHolder.setContext(delegateSecurityContext);
                RequestContextHolder.setRequestAttributes(context);
                // The second call rebinds the same attributes as inheritable, replacing the first
                // binding, so threads the task itself creates also see them.
                RequestContextHolder.setRequestAttributes(context, true);
                AuthenticationContextUtil.setPostThreadLocal(postThreadLocal);
                AuthenticationContextUtil.setTenantThreadLocal(tenantThreadLocal);
        		// Clearing first drops any keys a previous task left on this worker's stack, so
        		// the captured key is the only one during the call.
        		DynamicDataSourceContextHolder.clear();
        		DynamicDataSourceContextHolder.push(ds);
                return task.call();
            } finally {
                // The locale is reset although it was never set here, so a locale set by the task
                // does not leak into the next task on this thread.
                LocaleContextHolder.resetLocaleContext();
                RequestContextHolder.resetRequestAttributes();
                SecurityContext emptyContext = SecurityContextHolder.createEmptyContext();
                // A worker that had no context before, equal to a fresh empty one, is cleared
                // rather than left holding an empty context object.
                if (emptyContext.equals(originalSecurityContext)) {
                    SecurityContextHolder.clearContext();
                } else {
                    SecurityContextHolder.setContext(originalSecurityContext);
                }
                // poll removes the key pushed before the task ran.
                DynamicDataSourceContextHolder.poll();
                AuthenticationContextUtil.removeTenantThreadLocal();
            }
        };
    }

	/**
	 * Same capture as the Callable overload, and a missing request is allowed. finalContext then
	 * stays null, the worker runs without request attributes, and they are not made inheritable.
	 */
	public Runnable wrap(Runnable runnable) {
		SecurityContext delegateSecurityContext = SecurityContextHolder.getContext();
		String ds = DynamicDataSourceContextHolder.peek();
		RequestAttributes context = null;
		try {
			// currentRequestAttributes throws IllegalStateException when no request is bound to
			// this thread, hence the catch.
			context = RequestContextHolder.currentRequestAttributes();
		} catch (IllegalStateException e) {
			// 当前线程没有绑定请求上下文
		}
		// An effectively final copy, so the lambda can capture it.
		RequestAttributes finalContext = context;
		Map<String, Object> postThreadLocal = AuthenticationContextUtil.getPostThreadLocal();
		Map<String, Object> tenantThreadLocal = AuthenticationContextUtil.getTenantThreadLocal();
		return () -> {
			SecurityContext originalSecurityContext = SecurityContextHolder.getContext();
			try {
				SecurityContextHolder.setContext(delegateSecurityContext);
				// Bound only as non-inheritable, unlike the Callable path, so threads started by
				// the task do not see it.
				RequestContextHolder.setRequestAttributes(finalContext);
				AuthenticationContextUtil.setPostThreadLocal(postThreadLocal);
				AuthenticationContextUtil.setTenantThreadLocal(tenantThreadLocal);
				DynamicDataSourceContextHolder.clear();
				DynamicDataSourceContextHolder.push(ds);
				runnable.run();
			} finally {
				LocaleContextHolder.resetLocaleContext();
				RequestContextHolder.resetRequestAttributes();
				SecurityContext emptyContext = SecurityContextHolder.createEmptyContext();
				if (emptyContext.equals(originalSecurityContext)) {
					SecurityContextHolder.clearContext();
				} else {
					SecurityContextHolder.setContext(originalSecurityContext);
				}
				DynamicDataSourceContextHolder.poll();
				AuthenticationContextUtil.removeTenantThreadLocal();
			}
		};
	}
}

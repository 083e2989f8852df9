/*
 * After a method marked @InterfaceEventPostAsync finishes, runs or discards the jobs that
 * ThreadMethodUtil stores under post_async. A null return runs them, and so does a successful
 * CommonResult, whether it is returned directly or produced by a returned CompletableFuture. Any
 * other outcome, including a thrown exception, takes the list without running it.
 */
package com.branovik.base.aop;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.utils.BeanUtil;
import com.branovik.base.util.ThreadMethodUtil;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.stereotype.Component;

/**
 *  全局接口请求后，进行业务处理切面,需配合@InterfaceEventPostAsync注解使用
 *
 */

@Aspect
@Component
public class InterfaceEventPostAsyncAspect {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    private static final String POST_ASYNC_POINT = "@annotation(com.branovik.base.annotation.InterfaceEventPostAsync)";

    @AfterReturning(value = POST_ASYNC_POINT, returning = "object")
    public void doAfterReturningAdvice(Object object) throws Exception {
        // A null return runs the jobs, but result then stays null, so the else branch below
        // fetches the list a second time.
        if (object == null) {
            executeJob();
        }
        CommonResult result = null;
        if (object instanceof CommonResult) {
            result = (CommonResult) object;
        }
        // get blocks until the future completes and throws if it completed exceptionally; its
        // value must be a CommonResult or the cast throws.
        if (object instanceof CompletableFuture) {
            result = (CommonResult) ((CompletableFuture) object).get();
        }
        if (BeanUtil.isNotEmpty(result) && result.getState()) {
            executeJob();
        } else {
            // A failed call's jobs are dropped, so they never run after a later call.
            ThreadMethodUtil.getMapFactory("post_async", true);
        }
    }

    @AfterThrowing(POST_ASYNC_POINT)
    public void doAfterThrowingAdvice() {
        // A call that throws drops its jobs as a failed one does; the exception goes on unchanged.
        ThreadMethodUtil.getMapFactory("post_async", true);
    }

    /**
     *  调用全局后置请求接口
     */
    private void executeJob() {
        List<ObjectFactory<?>> factoryList = ThreadMethodUtil.getMapFactory("post_async", true);
        if (BeanUtil.isNotEmpty(factoryList)) {
            logger.info("全局接口事件异步请求");
            // Each factory's getObject is called only for its effect; the objects it returns are
            // ignored.
            factoryList.forEach(ObjectFactory::getObject);
        }
    }
}

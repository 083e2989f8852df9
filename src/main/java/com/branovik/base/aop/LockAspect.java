/*
 * Wraps methods marked @Lock in a Redis lock. ReflectUtil.generateKey derives a key from the
 * annotation's key expression, the arguments and the target. The key is prefixed with eipLock:,
 * and also with the tenant id when SaaS mode is on, a tenant id is present and the annotation does
 * not ignore tenants. RedisLock.executeWithLock then runs the method under that key. A
 * BaseException becomes a failure view when the annotation asks for one and a Model argument was
 * passed.
 */
package com.branovik.base.aop;

import com.branovik.base.annotation.Lock;
import com.branovik.base.conf.SaaSConfig;
import com.branovik.base.core.context.BaseContext;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.service.RedisLock;
import com.branovik.base.util.ReflectUtil;
import com.branovik.base.core.util.string.StringUtil;

import java.lang.reflect.Method;

import jakarta.annotation.Resource;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.ui.Model;

/**
 * 功能描述：锁切面，使用redis锁
 *
 *
 */
@Aspect
@Component
@Order(1000)
public class LockAspect {
    private Logger logger = LoggerFactory.getLogger(LockAspect.class);
    @Autowired
    RedisLock redisLock;
    @Autowired
    private SaaSConfig saaSConfig;
    @Resource
    BaseContext baseContext;

    /**
     * redis锁前缀空间
     */
    private final String lockNameSpace = "eipLock:";

    @Around("@annotation(com.branovik.base.annotation.Lock)")
    public Object around(ProceedingJoinPoint joinPoint) throws Throwable {
        // 权限中的方法签名
        MethodSignature ms = (MethodSignature) joinPoint.getSignature();
        // 权限中的方法
        Method method = ms.getMethod();
        // 权限中的参数体
        Object[] args = joinPoint.getArgs();
        Model model = null;
        // If several Model arguments are passed, the last one is kept.
        for (Object obj : args) {
            if (obj != null && obj instanceof Model) {
                model = (Model) obj;
            }
        }
        Lock lock = AnnotationUtils.findAnnotation(method, Lock.class);
        // 生成key
        String key = String.valueOf(ReflectUtil.generateKey(lock.key(), method, args, joinPoint.getTarget()));
        if (StringUtil.isEmpty(key)) {
            // With an empty key the method runs without any lock.
            return joinPoint.proceed();
        }
        String tenantId = baseContext.getCurrentTenantId();
        if (saaSConfig.isEnable() && StringUtil.isNotEmpty(tenantId)&&!lock.ignoreTenant()) {
            //将租户id拼接到key中
            key = lockNameSpace + tenantId + ":" +key;
        } else {
            //拼接前缀
            key = lockNameSpace + key;
        }
        try {
            return redisLock.executeWithLock(key, joinPoint, lock.tryTime(), lock.lockFailMsg());
        } catch (BaseException e) {
            // The message goes into the model as msg, and failModel is returned in place of the
            // method's result; without a Model argument the exception propagates.
            if (lock.isModel() && model != null) {
                model.addAttribute("msg", e.getMessage());
                return lock.failModel();
            }
            throw e;
        } catch (Exception e) {
            throw e;
        }


    }

}

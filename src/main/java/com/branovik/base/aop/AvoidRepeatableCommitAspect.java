/*
 * Intercepts methods marked @AvoidRepeatableCommit and builds a key from the request URI, the
 * declaring class, the method name, the serialized arguments and the current user id. It then
 * hands that key and the join point to RedisLock.commitRedisLock, whose result becomes the
 * method's result. So the same user repeating the same call with equal arguments produces the same
 * key.
 */
package com.branovik.base.aop;

import com.branovik.base.service.RedisLock;
import com.branovik.base.auth.context.AuthenticationContextUtil;
import com.branovik.base.core.utils.BeanUtil;
import com.branovik.base.core.utils.HttpUtil;
import com.branovik.base.core.utils.JsonUtil;

import java.lang.reflect.Method;

import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 功能描述：防止重复提交
 *
 */
@Aspect
@Component
public class AvoidRepeatableCommitAspect {
    private Logger logger = LoggerFactory.getLogger(AvoidRepeatableCommitAspect.class);
    @Autowired
    RedisLock redisLock;

    @Around("@annotation(com.branovik.base.annotation.AvoidRepeatableCommit)")
    public Object around(ProceedingJoinPoint joinPoint) throws Throwable {
        HttpServletRequest request = HttpUtil.getRequest();
        String uri = request.getRequestURI();
        // 权限中的方法签名
        MethodSignature ms = (MethodSignature) joinPoint.getSignature();
        // 权限中的方法
        Method method = ms.getMethod();
        // 权限中的参数体
        Object[] args = joinPoint.getArgs();
        StringBuffer sb = new StringBuffer();
        if (BeanUtil.isNotEmpty(args)) {
            for (final Object object : args) {
                // Servlet request and response arguments are left out, so the key depends only on
                // the remaining arguments.
                if (object instanceof ServletRequest || object instanceof ServletResponse) {
                    continue;
                }
                try {
                    String json = JsonUtil.toJson(object);
                    sb.append(json);
                } catch (final Exception e) {
                    // An argument that cannot be turned into JSON falls back to its toString, so a
                    // serialization failure never stops the key being built.
                    sb.append(object.toString()); //如果含有inputStream则使用自带的方法
                }
            }
        }
        String queryStr = sb.toString();
        String className = method.getDeclaringClass().getName();
        String name = method.getName();
        // For example, uri /order/save, class a.B, method save, one argument {"id":1} and user 7
        // give /order/save#a.B#save#{"id":1}#7.
        String uriKey = String.format("%s#%s#%s#%s#%s", uri, className, name, queryStr, AuthenticationContextUtil.getCurrentUserId());
        int hashCode = Math.abs(uriKey.hashCode());
        // Only the URI and the hash reach the lock key, for example /order/save_12345, so the key
        // stays short whatever the size of the arguments.
        String key = String.format("%s_%d", uri, hashCode);
        logger.info("uriKey={},hashCode={},key={}", uriKey, hashCode, key);
        logger.info("防止重复提交");
        return redisLock.commitRedisLock(key, joinPoint);
    }
}

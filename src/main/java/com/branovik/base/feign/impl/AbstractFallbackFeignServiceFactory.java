/*
 * Answers failed Feign calls with a JDK dynamic proxy of the client interface T, built anew for
 * each failure cause. Object's own methods are answered on the proxy itself; every other call logs
 * the cause and returns a value that answer picks from the method's declared return type. T is
 * read from the concrete subclass's generic argument, so each subclass must bind T to an
 * interface.
 */
package com.branovik.base.feign.impl;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.enums.global.ResponseInfoEnums;
import com.branovik.base.core.utils.JsonUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.fasterxml.jackson.databind.node.ArrayNode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.openfeign.FallbackFactory;
import org.springframework.core.ResolvableType;

/**
 * The fallback of a Feign client T, used when the call fails (service down, error answer) and
 * the client runs under a circuit breaker (spring.cloud.openfeign.circuitbreaker.enabled): every
 * method logs the failure and answers a failed {@link CommonResult} ({@code
 * FEIGN_CLIENT_EXCEPTION}, the cause in the message), false, 0, an empty collection or null, by
 * its return type.
 */
public abstract class AbstractFallbackFeignServiceFactory<T> implements FallbackFactory<T> {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    @SuppressWarnings("unchecked")
    public T create(Throwable cause) {
        // For example, a subclass declared as extending
        // AbstractFallbackFeignServiceFactory<PortalFeignService> resolves here to
        // PortalFeignService.
        Class<?> type = ResolvableType.forClass(getClass()).as(AbstractFallbackFeignServiceFactory.class).getGeneric(0).resolve();
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // toString, equals and hashCode are answered without logging, so printing the proxy or
            // keeping it in a set records no failure; equals compares identity.
            if (method.getDeclaringClass() == Object.class) {
                return "toString".equals(method.getName()) ? type.getSimpleName() + " fallback"
                        : "equals".equals(method.getName()) ? proxy == args[0] : System.identityHashCode(proxy);
            }
            // Only cause.toString(), its class and message, is logged, not the stack trace.
            logger.error("{}.{} failed, answering its fallback: {}", type.getSimpleName(), method.getName(), cause.toString());
            return answer(method, cause);
        });
    }

    private static Object answer(Method method, Throwable cause) {
        Class<?> returnType = method.getReturnType();
        if (CommonResult.class.isAssignableFrom(returnType)) {
            CommonResult<Object> result = new CommonResult<>(ResponseInfoEnums.FEIGN_CLIENT_EXCEPTION);
            result.setMessage(ResponseInfoEnums.FEIGN_CLIENT_EXCEPTION.getMessage() + ": " + cause.getMessage());
            return result;
        }
        // Of the wrapper types only Boolean gets a value here; Integer, Long and the rest fall
        // through to null.
        if (returnType == boolean.class || returnType == Boolean.class) {
            return false;
        }
        // void is left out so void methods return null; for example int gives 0, long 0L and char
        // the zero char.
        if (returnType.isPrimitive() && returnType != void.class) {
            // the primitive's zero, as an array of it holds
            return Array.get(Array.newInstance(returnType, 1), 0);
        }
        // Both tests must hold: List, ArrayList and AbstractList get an ArrayList, while
        // Collection, Iterable and LinkedList fail one test and fall through to null; the Set and
        // Map checks below work the same way.
        if (returnType.isAssignableFrom(ArrayList.class) && List.class.isAssignableFrom(returnType)) {
            return new ArrayList<>();
        }
        if (returnType.isAssignableFrom(HashSet.class) && Set.class.isAssignableFrom(returnType)) {
            return new HashSet<>();
        }
        if (returnType.isAssignableFrom(HashMap.class) && Map.class.isAssignableFrom(returnType)) {
            return new HashMap<>();
        }
        // Only the exact type ArrayNode matches, as UCFeignService.getFilters declares, giving an
        // empty JSON array from the shared mapper.
        if (returnType == ArrayNode.class) {
            return JsonUtil.getMapper().createArrayNode();
        }
        if (returnType == Optional.class) {
            return Optional.empty();
        }
        // String, Object and any other type get null, e.g. getPropertyByAlias and getInfoById.
        return null;
    }
}

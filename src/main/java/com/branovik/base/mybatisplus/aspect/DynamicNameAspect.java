/*
 * An around-advice for methods annotated with DynamicName. It puts the annotation's table name
 * into a thread-local for the whole method call, so the statements run during the call use it.
 */
package com.branovik.base.mybatisplus.aspect;

import com.branovik.base.mybatisplus.annotation.DynamicName;
import com.branovik.base.mybatisplus.util.DynamicTableNameThreadLocal;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * 动态表名切面: the statements of a {@link DynamicName} method run on its table name.
 */
@Aspect
public class DynamicNameAspect {

    @Around("@annotation(dynamicName)")
    public Object around(ProceedingJoinPoint point, DynamicName dynamicName) throws Throwable {
        // Set before proceed, so every statement the method runs on this thread sees the name.
        DynamicTableNameThreadLocal.setTableName(dynamicName.tableName());
        try {
            return point.proceed();
        } finally {
            // Removed in finally, even when the method throws, so the name does not carry over to
            // later work on a reused thread.
            DynamicTableNameThreadLocal.remove();
        }
    }
}

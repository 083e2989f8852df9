/*
 * Runtime marker for methods that carries a flow key, a system code, variable keys and a callback
 * method name. Each defaults to empty, and varKeys defaults to a one-element array holding an
 * empty string.
 */
package com.branovik.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 工作流上的注解
 *
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Workflow {


    String flowKey() default "";

    /**
     * 系统标记
     * @return
     */
    String sysCode() default "";

    /**
     * 流程变量标记部分
     * @return
     */
    String[] varKeys() default "";

    /**
     * 方法回调名称
     * @return
     */
    String callbackMethodName() default "";



}

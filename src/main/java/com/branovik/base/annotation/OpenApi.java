/*
 * Marks controller classes and methods whose request mappings are exposed as external interfaces.
 * OpenApiProcessor reads open at both levels, takes moduleName and function from the class and
 * takes description from the method; the other attributes are only declared here.
 */
package com.branovik.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 用在对外调用的URI上的注解
 *
 *
 */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface OpenApi {

    String SERVICE_TYPE_SYS = "sys";
    String SERVICE_TYPE_BPM = "bpm";
    String SERVICE_TYPE_TODO = "todo";
    String SERVICE_TYPE_UC = "uc";
    String SERVICE_TYPE_SYS_NAME = "平台系统";
    String SERVICE_TYPE_BPM_NAME = "统一流程接口";
    String SERVICE_TYPE_TODO_NAME = "统一待办接口";
    String SERVICE_TYPE_UC_NAME = "统一用户接口";
    HashSet<String> SERVICE_TYPE_SET = new HashSet<>(Arrays.asList(SERVICE_TYPE_SYS, SERVICE_TYPE_BPM, SERVICE_TYPE_TODO, SERVICE_TYPE_UC));

    /**
     * 是否对外调用
     */
    boolean open() default true;

    /**
     * 模块名称 (其他)
     */
    String moduleName() default "";

    /**
     * 方法名称
     */
    String function() default "";


    /**
     * 方法描述
     */
    String description() default "";

    /**
     * 文档的授权方式
     */
    String autType() default "";

    /**
     * 是否上架，上架后自动生成接口文档
     */
    boolean provide() default false;

    /**
     * 接口所属的服务类型
     */
    String serviceType() default "";

    /**
     * 接口服务类型名称
     */
    String serviceTypeName() default "";

}

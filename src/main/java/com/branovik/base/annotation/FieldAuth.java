package com.branovik.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段权限注解
 * <pre>
 * 使用方法：在返回值对象的get方法上添加此注解
 *         如果需要对所有都进行脱敏或过滤，在返回值的父类上添加此注解
 * 校验规则：默认值脱敏，值为filter，进行字段过滤（必须字段不能过滤）
 *         根据asc排序，依次校验字段权限
 * </pre>
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldAuth {
    /**
     * 默认是调用此类的具名/获取当前用户信息，当value=filter时是字段过滤
     */
    String value();
}

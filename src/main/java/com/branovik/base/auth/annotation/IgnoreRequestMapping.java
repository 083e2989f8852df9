package com.branovik.base.auth.annotation;

/**
 * <pre>
 * 描述：忽略controller请求注解
 * </pre>
 */
public @interface IgnoreRequestMapping {
}

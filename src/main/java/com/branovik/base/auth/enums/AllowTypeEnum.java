package com.branovik.base.auth.enums;

/**
 * <p>
 * 描述:允许的类型
 * </p>
 *
 */
public enum AllowTypeEnum {
    /**
     * 允许所有人
     * 是匿名，也是登录权限
     */
    PERMIT_ALL,
    /**
     * 允许匿名，即没有登录的权限
     */
    ANONYMOUS,
}

/*
 * Extends Spring Security's UserDetails with tenant, employee number, admin flag, expiry date and
 * user type. The default setTenantCode discards its argument, so getTenantCode reflects a set
 * value only if an implementation overrides both methods.
 */
package com.branovik.base.auth.model.userdetails;

import com.branovik.base.auth.enums.AuthUserTypeEnum;

import java.time.LocalDate;

import org.springframework.security.core.userdetails.UserDetails;

/**
 * <pre>
 * desc: 用户信息接口
 * </pre>
 */
public interface AuthUserDetails extends UserDetails {
    /**
     * 获取用户Id
     */
    default String getId() {
        // Implementations that keep this default all report the same id.
        return "-1";
    }

    /**
     * 获取租户
     */
    String getTenantId();

    /**
     * 获取租户编码
     */
    String getTenantCode();

    /**
     * 设置租户编码
     */
    default void setTenantCode(String tenantCode) {
    }

    /**
     * 获取工号
     */
    String getUserNumber();

    /**
     * 获取全名
     */
    default String getFullname() {
        // Implementations that keep this default all return the same fixed name.
        return "测试";
    }

    /**
     * 是否为管理员
     *
     */
    boolean isAdmin();

    /**
     * 用户过期时间
     */
    LocalDate getExpireDate();

    /**
     * 使用者类型，用户，第三方系统
     */
    AuthUserTypeEnum getType();

    /**
     * 设置管理员
     */
    void setAdmin(boolean isAdmin);
}

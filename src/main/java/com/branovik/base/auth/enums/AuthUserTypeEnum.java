/*
 * Pairs each kind of authenticated caller with a type name and the prefix its token carries in the
 * request header.
 */
package com.branovik.base.auth.enums;

import com.branovik.base.auth.constants.SystemAuthConstant;

/**
 * <p>
 * 描述：认证使用者类型，及其token前缀
 * </p>
 */
public enum AuthUserTypeEnum {
    /**
     * 服务间内部调用
     */
    FEIGN("feign", "FEIGN_"),
    /**
     * 业务系统
     */
    BUS_SYSTEM_USER("busSystem", SystemAuthConstant.BUS_TOKEN_PREFIX),
    /**
     * 租户用户
     */
    TENET_USER("tenet", "Bearer ");

    private final String type;

    /**
     * TENET_USER's prefix includes a trailing space, matching the usual Bearer header form.
     */
    private final String prefix;

    AuthUserTypeEnum(String type, String prefix) {
        this.type = type;
        this.prefix = prefix;
    }

    public String getType() {
        return type;
    }

    /**
     * 请求头中token的前缀
     */
    public String getPrefix() {
        return prefix;
    }
}

/*
 * Constants for JWT header handling: the type strings of internal, business-system and tenant
 * tokens, taken from AuthUserTypeEnum, plus the header key name.
 */
package com.branovik.base.auth.model;

import com.branovik.base.auth.enums.AuthUserTypeEnum;

public interface JwtHeader {

    /**
     * 内部调用类型
     */
    static final String TOKEN_TYPE_FEIGN = AuthUserTypeEnum.FEIGN.getType();
    static final String TOKEN_TYPE_BUS_SYSTEM = AuthUserTypeEnum.BUS_SYSTEM_USER.getType();
    static final String TOKEN_TYPE_TENET = AuthUserTypeEnum.TENET_USER.getType();
    static final String TOKEN_TYPE = "type";

}

/*
 * Constants for business-system tokens: a DTO key, a cache-key prefix and a token prefix.
 */
package com.branovik.base.auth.constants;

/**
 * 认证环境用到的常量
 *
 */
public interface SystemAuthConstant {

    String BUS_SYSTEM_DTO = "BUS_SYSTEM_DTO";
    String BUS_SYSTEM_CACHE_NAME = "uc:busSystem:token:";
    /** 业务系统用户token的前缀*/
    String BUS_TOKEN_PREFIX = "BUS_SYSTEM_";
}

package com.branovik.base.auth.enums;

/**
 * HTTP Method枚举类
 *
 */
public enum HttpMethodNameEnum {
    /**
     * 对应 GET 请求
     */
    GET,
    /**
     * 对应 POST 请求
     */
    POST,
    /**
     * 对应 PUT 请求
     */
    PUT,
    /**
     * 对应 DELETE 请求
     */
    DELETE,
    /**
     * 对应 HEAD 请求
     */
    HEAD,
    /**
     * 对应 PATCH 请求
     */
    PATCH,
    /**
     * 对应 OPTIONS 请求
     */
    OPTIONS,
    /**
     * 对应 TRACE 请求
     */
    TRACE
}

/*
 * Holds one interface authorization rule: a request URL and HTTP method granted to a role alias,
 * with a menu alias and an optional data permission. Lombok @Data generates the accessors, equals,
 * hashCode and toString.
 */
package com.branovik.base.auth.security;

import com.branovik.base.auth.enums.HttpMethodNameEnum;
import com.branovik.base.core.datapermission.BaseDataPermission;

import java.io.Serializable;

import lombok.Data;

/**
 * <pre>
 * 描述：接口授权：接口地址和请求方式授予角色，可带数据权限
 * </pre>
 */
@Data
public class InterfaceAuth implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 接口地址
     */
    private String methodRequestUrl;

    /**
     * 角色别名
     */
    private String roleAlias;

    /**
     * 菜单别名
     */
    private String menuAlias;

    /**
     * 请求方式
     */
    private HttpMethodNameEnum httpMethod;

    /**
     * 数据权限
     */
    private BaseDataPermission datePermission;
}

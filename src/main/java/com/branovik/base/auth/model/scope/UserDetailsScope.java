package com.branovik.base.auth.model.scope;

import java.util.Collection;

import org.springframework.security.core.userdetails.UserDetails;

/**
 * <pre>
 * desc: 认证框架标准-用户信息
 * </pre>
 *
 */
public interface UserDetailsScope<T> extends UserDetails {
    /**
     * 用户Id
     */
    T getUserId();

    /**
     * 角色
     */
    Collection<? extends RoleScope> getRoles();

    /**
     * 部门
     */
    Collection<? extends DeptScope> getDepts();
}

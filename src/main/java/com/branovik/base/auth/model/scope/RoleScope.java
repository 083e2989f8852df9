package com.branovik.base.auth.model.scope;

/**
 * <pre>
 * desc: 数据权限角色
 * </pre>
 *
 */
public interface RoleScope<T> {
    /**
     * 角色id
     */
    T getId();

    /**
     * 数据权限
     */
    String getDataScope();
}

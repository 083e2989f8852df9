package com.branovik.base.auth.model.scope;

/**
 * <pre>
 * desc: 数据权限部门
 * </pre>
 *
 */
public interface DeptScope<T> {
    /**
     * 部门id
     */
    T getId();

    /**
     * 部门路径
     */
    String getPath();
}

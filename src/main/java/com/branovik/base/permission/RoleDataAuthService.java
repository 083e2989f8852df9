/*
 * Supplies the type code that PermissionStrategyContext turns into a strategy bean name.
 */
package com.branovik.base.permission;

public interface RoleDataAuthService {
    /**
     * 获取角色数据权限类型码
     *
     * @return 数据权限类型码
     */
    String getRoleDataAuthTypeCode();
}

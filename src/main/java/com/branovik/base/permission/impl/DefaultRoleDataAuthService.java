/*
 * Always reports warehouseAndSub, so PermissionStrategyContext picks the bean named
 * warehouseAndSubPermissionStrategy.
 */
package com.branovik.base.permission.impl;

import com.branovik.base.permission.RoleDataAuthService;

import org.springframework.stereotype.Service;

@Service
public class DefaultRoleDataAuthService implements RoleDataAuthService {
    @Override
    public String getRoleDataAuthTypeCode() {
        return "warehouseAndSub";
    }
}

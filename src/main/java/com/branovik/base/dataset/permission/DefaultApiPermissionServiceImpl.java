/*
 * Grants every permission check: verifyApiPermission returns true whatever request and permission
 * names it receives.
 */
package com.branovik.base.dataset.permission;

import jakarta.servlet.http.HttpServletRequest;

/**
 * 默认实现，不做权限控制
 */
public class DefaultApiPermissionServiceImpl implements IApiPermissionService{
    @Override
    public boolean verifyApiPermission(HttpServletRequest request, String ... permission) {
        return true;
    }
}

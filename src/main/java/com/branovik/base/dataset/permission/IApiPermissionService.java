/*
 * Contract for deciding whether an HTTP request holds the given permission names.
 */
package com.branovik.base.dataset.permission;

import jakarta.servlet.http.HttpServletRequest;

/**
 * 动态API权限处理
 */
public interface IApiPermissionService {

    boolean verifyApiPermission(HttpServletRequest request,String ... permission);
}

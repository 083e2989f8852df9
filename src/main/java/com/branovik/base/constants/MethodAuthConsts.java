package com.branovik.base.constants;

/**
 * 方法权限的常量。
 */
public interface MethodAuthConsts {
    /**
     * 修改密码的方法。
     */
    String PASSWORD_UPDATE_URL = "/api/user/v1/user/updateUserPsw";
}

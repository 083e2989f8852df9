/*
 * Supplies no interface authorization entries for any owner: the list is always empty.
 */
package com.branovik.base.auth.security;

import java.util.List;

/**
 * 默认无接口授权配置：登录后即可访问
 */
public class DefaultInterfaceAuthService implements InterfaceAuthService {
    @Override
    public List<InterfaceAuth> getInterfaceAuth(String owner) {
        return List.of();
    }
}

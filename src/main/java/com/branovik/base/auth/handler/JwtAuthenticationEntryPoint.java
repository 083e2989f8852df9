/*
 * Answers a request that reaches a protected resource without authentication with a 401 carrying
 * the not-logged-in message.
 */
package com.branovik.base.auth.handler;

import com.branovik.base.core.enums.global.ResponseInfoEnums;
import com.branovik.base.core.utils.HttpUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;

/**
 * 认证错误处理：未认证访问受保护资源时返回401
 */
public class JwtAuthenticationEntryPoint implements AuthenticationEntryPoint {

    @Override
    public void commence(HttpServletRequest request, HttpServletResponse response, AuthenticationException authException) throws IOException {
        // The exception's own message is not used; every failure gets the same NOLOGIN text.
        HttpUtil.send401Error(response, ResponseInfoEnums.NOLOGIN.getMessage());
    }
}

/*
 * Answers a request refused for lack of permission with HTTP 403 and a JSON CommonResult body
 * built from the access-denied response code.
 */
package com.branovik.base.auth.handler;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.enums.global.ResponseInfoEnums;
import com.branovik.base.core.utils.JsonUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.http.MediaType;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.web.access.AccessDeniedHandler;

/**
 * 权限拒绝处理器：返回403
 */
public class CustomAccessDeniedHandler implements AccessDeniedHandler {

    @Override
    public void handle(HttpServletRequest request, HttpServletResponse response, AccessDeniedException accessDeniedException) throws IOException {
        CommonResult<String> result = new CommonResult<>(ResponseInfoEnums.ACCESS_DENIED_EXCEPTION);
        response.setStatus(HttpServletResponse.SC_FORBIDDEN);
        // Encoding and content type are set before getWriter is first called, because the writer's
        // charset is fixed at that point.
        response.setCharacterEncoding("UTF-8");
        response.setContentType(MediaType.APPLICATION_JSON_VALUE);
        response.getWriter().write(JsonUtil.getMapper().writeValueAsString(result));
        // Flushing commits the response so nothing later can change it.
        response.getWriter().flush();
    }
}

package com.branovik.base.core.utils;

import cn.hutool.extra.servlet.JakartaServletUtil;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.enums.global.ResponseInfoEnums;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.http.MediaType;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * The current request and small answers written straight to a response.
 */
public class HttpUtil {

	/**
	 * The request of the current thread, or null outside a request.
	 */
	public static HttpServletRequest getRequest() {
		if (RequestContextHolder.getRequestAttributes() instanceof ServletRequestAttributes attributes) {
			return attributes.getRequest();
		}
		return null;
	}

	/**
	 * The client address, through the proxy headers first.
	 */
	public static String getIpAddr(HttpServletRequest request) {
		return request == null ? null : JakartaServletUtil.getClientIP(request);
	}

	/**
	 * Answers 401 with a {@link CommonResult} carrying the message.
	 */
	public static void send401Error(HttpServletResponse response, String message) throws IOException {
		if (response.isCommitted()) {
			return;
		}
		CommonResult<String> result = new CommonResult<>(ResponseInfoEnums.NOLOGIN);
		result.setMessage(message);
		response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
		response.setCharacterEncoding("UTF-8");
		response.setContentType(MediaType.APPLICATION_JSON_VALUE);
		response.getWriter().write(JsonUtil.getMapper().writeValueAsString(result));
		response.getWriter().flush();
	}
}

package com.branovik.base.core.utils;

import cn.hutool.extra.servlet.JakartaServletUtil;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.enums.global.ResponseInfoEnums;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;

import org.springframework.http.MediaType;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * The current request and small answers written straight to a response.
 */
public class HttpUtil {

	private static final String BEARER = "Bearer ";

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
	 * The bearer token of the current request's Authorization header, or null.
	 */
	public static String getToken() {
		HttpServletRequest request = getRequest();
		String header = request == null ? null : request.getHeader(HttpHeaders.AUTHORIZATION);
		if (header == null || !header.regionMatches(true, 0, BEARER, 0, BEARER.length())) {
			return null;
		}
		return header.substring(BEARER.length()).trim();
	}

	/**
	 * Streams the file at path to the response as an attachment named fileName.
	 */
	public static void downLoadFile(HttpServletResponse response, String path, String fileName) throws IOException {
		File file = new File(path);
		response.setContentType(MediaType.APPLICATION_OCTET_STREAM_VALUE);
		response.setContentLengthLong(file.length());
		response.setHeader(HttpHeaders.CONTENT_DISPOSITION,
				ContentDisposition.attachment().filename(fileName, StandardCharsets.UTF_8).build().toString());
		try (InputStream in = new FileInputStream(file)) {
			in.transferTo(response.getOutputStream());
		}
		response.flushBuffer();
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

package com.branovik.base.auth.service;

import com.branovik.base.auth.handler.JwtTokenHandler;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.JwsHeader;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.web.authentication.WebAuthenticationDetailsSource;

/**
 * Base for the JWT handlers. A handler is chosen by support() on the token header. On failure,
 * auth() returns false and a 401 may already have been written.
 */
public abstract class AuthService {

    private final Logger logger = LoggerFactory.getLogger(AuthService.class);

    /**
     * Request attribute marking that this request's authentication step has run.
     */
    static final String FILTER_APPLIED = "__spring_security_session_mgmt_filter_applied";

    /**
     * 验证是否属于自己的token类型
     * @param jwsHeader
     * @return
     */
    public abstract boolean support(JwsHeader<? extends JwsHeader<?>> jwsHeader);

    /**
     * 认证token合法性并设置SecurityContext
     * @param authToken 认证token
     * @param response 响应，用来输出认证错误信息
     * @return 认证结果
     * @throws Exception 认证异常
     */
    public abstract boolean auth(HttpServletRequest request, HttpServletResponse response, String authToken) throws Exception;

    /**
     * 解析jwtToken
     * @param jwtTokenHandler token处理器
     * @param authToken 认证token
     * @param response 响应，输出解析错误信息
     * @return jwt解析信息
     * @throws IOException 输出异常
     */
    public abstract Claims parseJwtToken(JwtTokenHandler jwtTokenHandler, String authToken, HttpServletResponse response) throws IOException;

    /**
     * 通用的设置SecurityContext用户认证信息的方法
     */
    public void authJwtToken(HttpServletRequest request, Claims claims, UserDetails userDetails) {
        // Logs the whole claims object, not only the subject.
        logger.debug("checking authentication for user '{}'", claims);

        // An authentication already in the context is kept, not replaced. Null claims leave the
        // context as it is, but the request is still marked below.
        if (claims != null && SecurityContextHolder.getContext().getAuthentication() == null) {

            //验证token中的用户信息，设置UsernamePasswordAuthenticationToken为认证信息
            UsernamePasswordAuthenticationToken authentication = new UsernamePasswordAuthenticationToken(userDetails, null, userDetails.getAuthorities());

            //将认证信息保存到SecurityContext中
            authentication.setDetails(new WebAuthenticationDetailsSource().buildDetails(request));

            SecurityContextHolder.getContext().setAuthentication(authentication);
        }
        //标记已处理过当前请求
        request.setAttribute(FILTER_APPLIED, true);
    }
}

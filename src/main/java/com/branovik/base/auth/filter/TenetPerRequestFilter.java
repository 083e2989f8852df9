/*
 * Abstract base for tenant request filters. Its ordering value defaults to 0, and its
 * doFilterInternal throws, so each subclass must override that method.
 */
package com.branovik.base.auth.filter;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.web.filter.OncePerRequestFilter;

/**
 * <p>
 * 描述：租户请求过滤器
 * </p>
 */
public abstract class TenetPerRequestFilter extends OncePerRequestFilter {

    /**
     * 过滤优先级
     */
    public Integer getOrder() {
        return 0;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        // Any request that reaches a subclass without its own override fails here.
        throw new RuntimeException("默认方法不允许调用！");
    }

}

/*
 * Servlet filter that runs on every request and does two things in order. First, for a Bearer
 * token on a non-anonymous URI it passes the token to JwtTokenHandler.validTokenAlg. Then, when
 * SQL-injection checking is enabled in SecurityConfig, it wraps the request in
 * SqlInjectHttpServletRequestWrapper before continuing the chain. Excluded path prefixes and
 * multipart uploads skip the wrapper.
 */
package com.branovik.base.filter;

import com.branovik.base.conf.EipYmlConfig;
import com.branovik.base.conf.SecurityConfig;
import com.branovik.base.auth.handler.JwtTokenHandler;
import com.branovik.base.request.SqlInjectHttpServletRequestWrapper;
import com.branovik.base.core.utils.AppUtil;
import com.branovik.base.core.utils.BeanUtil;
import com.branovik.base.core.util.string.StringUtil;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jakarta.annotation.Resource;
import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.annotation.WebFilter;
import jakarta.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * sql注入通常过滤器
 */
@Component
@WebFilter(filterName = "SqlInjectFilter", urlPatterns = "/*")
public class SqlInjectFilter implements Filter {

    @Resource
    SecurityConfig securityConfig;

    @Resource
    EipYmlConfig eipYmlConfig;

    /**
     * The header name comes from jwt.header and defaults to Authorization.
     */
    @Value("${jwt.header:Authorization}")
    String tokenHeader;
    
    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) servletRequest;
        String requestHeader = request.getHeader(this.tokenHeader);
        if (requestHeader != null && requestHeader.startsWith("Bearer ")) {
            // The anonymous list is compared with the full request URI by exact string equality,
            // so no prefix or pattern matching applies here.
            if (!eipYmlConfig.getAnonymousUrl().contains(request.getRequestURI())) {
                // Seven characters is the length of "Bearer ", so only the raw token is handed on.
                String token = requestHeader.substring(7);
                JwtTokenHandler jwtTokenHandler = AppUtil.getBean(JwtTokenHandler.class);
                jwtTokenHandler.validTokenAlg(token);
            }
         }
        // The wrapper is used only when checking is enabled, the servlet path is not excluded and
        // the request is not multipart; otherwise the original request continues unchanged.
        if (securityConfig.isEnabled() && !isExcludeUrl(request.getServletPath()) && !isUploadUrl(request)) {
            // 这里对传参进行封装
            filterChain.doFilter(new SqlInjectHttpServletRequestWrapper(request), servletResponse);
        } else {
            filterChain.doFilter(servletRequest,servletResponse);
        }
    }

    @Override
    public void destroy() {

    }
    
    /**
     * sql参数拦截时，排除配置的url
     * @param url 请求路径
     * @return 匹配任一排除规则时返回true
     */
    private boolean isExcludeUrl(String url) {
        List<String> sqlExcludes = securityConfig.getSqlExcludes();
        if (BeanUtil.isEmpty(sqlExcludes)) {
            return false;
        }
        // Each exclude is compiled with a leading "^" and searched with find(), so it matches as a
        // path prefix. Example: "/form/save" matches "/form/save/1".
        return sqlExcludes.stream().map(x -> Pattern.compile("^" + x))
                .map(p -> p.matcher(url)).anyMatch(Matcher::find);
    }
    
    private boolean isUploadUrl(HttpServletRequest request){
        String contentType = request.getContentType();
        // The match includes the trailing semicolon, so "multipart/form-data; boundary=x" counts
        // as an upload while a bare "multipart/form-data" does not.
        return StringUtil.isNotEmpty(contentType) && contentType.toLowerCase().contains("multipart/form-data;");
    }
}

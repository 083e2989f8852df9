/*
 * A once-per-request filter that hands a header token to whichever AuthService bean claims it. The
 * header name comes from the JWT configuration. If a supporting service is found, its auth result
 * decides between continuing the chain and sending a 401. A missing or blank header, or a token
 * that no service supports, lets the request continue unchanged.
 */
package com.branovik.base.auth.filter;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.auth.handler.JwtTokenHandler;
import com.branovik.base.auth.service.AuthService;
import com.branovik.base.core.utils.AppUtil;
import com.branovik.base.core.utils.HttpUtil;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * <p>
 * 描述：适配各业务系统
 * </p>
 *
 */
public class JwtAuthorizationTokenFilter extends OncePerRequestFilter {

    private final UserDetailsService userDetailsService;
    private final JwtTokenHandler jwtTokenHandler;

    public JwtAuthorizationTokenFilter(UserDetailsService userDetailsService, JwtTokenHandler jwtTokenHandler) {
        this.userDetailsService = userDetailsService;
        this.jwtTokenHandler = jwtTokenHandler;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws ServletException, IOException {
        String token = request.getHeader(jwtTokenHandler.getJwtConfig().getHeader());
        boolean authSuccess = true;
        if(StrUtil.isNotBlank(token)){
            AuthService authService = getAdapterAuthService(token);
            if(authService != null){
                try {
                    // Any exception from auth is logged and treated as a failure, so the chain
                    // does not continue and the client gets a 401.
                    authSuccess = authService.auth(request, response, token);
                }catch (Exception e){
                    logger.error("认证失败",e);
                    authSuccess = false;
                }
            }
        }
        //如果认证失败,则返回401错误
        if(authSuccess){
            chain.doFilter(request, response);
        } else {
            HttpUtil.send401Error(response, "认证失败");
        }


    }

    /**
     * Looks the beans up on every request and takes the first whose support accepts the token;
     * when several match, the map's iteration order decides.
     */
    private AuthService getAdapterAuthService(String token) {
        return AppUtil.getBeansOfType(AuthService.class)
                .values().stream().filter(authService -> authService.support(token)).findFirst().orElse(null);
    }

}

/*
 * Authenticates requests whose token starts with the bus-system user prefix. The prefix is
 * stripped, the JWT is parsed with the shared JwtTokenHandler, and its expiry and token-type claim
 * are checked. The user details are then read from BusSystemCacheService by the bus system code
 * claim and the stripped token. On success a UsernamePasswordAuthenticationToken holding the
 * cached authorities is put in the SecurityContextHolder for the current thread. Each failure
 * writes a 401 through HttpUtil and returns false, except a token-type mismatch, which throws from
 * Hutool's Assert.
 */
package com.branovik.base.auth.service.impl;

import cn.hutool.core.lang.Assert;

import com.branovik.base.auth.enums.AuthUserTypeEnum;
import com.branovik.base.auth.handler.JwtTokenHandler;
import com.branovik.base.auth.model.userdetails.AuthUserDetailsImpl;
import com.branovik.base.auth.service.AuthService;
import com.branovik.base.auth.service.BusSystemCacheService;
import com.branovik.base.core.utils.HttpUtil;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.impl.DefaultClock;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.WebAuthenticationDetailsSource;

public class BusSystemAuthServiceImpl extends AuthService {

    /**
     * Same attribute name as Spring Security's SessionManagementFilter uses to mark a request as
     * already handled, so setting it after authentication makes that filter pass this request
     * through.
     */
    static final String FILTER_APPLIED = "__spring_security_session_mgmt_filter_applied";
    private final JwtTokenHandler jwtTokenHandler;
    private final BusSystemCacheService busSystemCacheService;

    public BusSystemAuthServiceImpl(JwtTokenHandler jwtTokenHandler, BusSystemCacheService busSystemCacheService) {
        this.jwtTokenHandler = jwtTokenHandler;
        this.busSystemCacheService = busSystemCacheService;
    }

    @Override
    public boolean support(String token) {
        // Matches the raw token, before getRealToken runs, and is case-sensitive; a null token
        // throws NullPointerException.
        return token.startsWith(getCurrentType().getPrefix());
    }

    @Override
    public boolean auth(HttpServletRequest request, HttpServletResponse response, String authToken) throws Exception {
        //1.去除字符串中所有空格和前缀
        authToken = getRealToken(authToken);
        //2. 校验token
        Claims claims = parseJwtToken(jwtTokenHandler, authToken, response);
        // A null claims set means the token could not be parsed, so the request is refused here.
        if (claims == null) {
            HttpUtil.send401Error(response, "token解析失败");
            return false;
        }
        // Uses jjwt's DefaultClock; before() is strict, so an expiry exactly equal to now still
        // passes.
        if (claims.getExpiration().before(DefaultClock.INSTANCE.now())) {
            HttpUtil.send401Error(response, "token已超时");
            return false;
        }
        // The token-type claim must equal this service's enum in its toString form; a missing
        // claim becomes the string "null" through String.valueOf and fails. The failure throws
        // IllegalArgumentException instead of sending a 401.
        Assert.isTrue(getCurrentType().toString().equals(String.valueOf(claims.get(JwtTokenHandler.CLAIMS_TOKEN_TYPE))), "token不允许篡改");
        //3. 从缓存获取AuthUserDetailsImpl
        String busSystemCode = (String) claims.get(AuthUserTypeEnum.BUS_SYSTEM_USER.toString());
        // The cache is keyed by both the bus system code and the stripped token, so a JWT that is
        // still valid but has no cache entry is rejected.
        AuthUserDetailsImpl authUserDetails = busSystemCacheService.getAccessTokenCache(busSystemCode, authToken);
        if (authUserDetails == null) {
            HttpUtil.send401Error(response, "token缓存已过期");
            return false;
        }
        //4.生成UsernamePasswordAuthenticationToken 并放入安全上下文
        UsernamePasswordAuthenticationToken authentication = new UsernamePasswordAuthenticationToken(authUserDetails, null, authUserDetails.getAuthorities());
        authentication.setDetails(new WebAuthenticationDetailsSource().buildDetails(request));
        SecurityContextHolder.getContext().setAuthentication(authentication);
        request.setAttribute(FILTER_APPLIED, true);
        return true;
    }

    @Override
    public AuthUserTypeEnum getCurrentType() {
        return AuthUserTypeEnum.BUS_SYSTEM_USER;
    }

}

/*
 * Authenticates tenant-user tokens. The prefix check selects this service, the prefix is stripped,
 * the JWT is parsed through the inherited parseJwtToken, and the inherited authJwtToken loads the
 * user with the injected UserDetailsService to finish. Unlike the bus-system service, it sends no
 * 401 of its own when parsing fails.
 */
package com.branovik.base.auth.service.impl;

import cn.hutool.core.lang.Assert;

import com.branovik.base.auth.enums.AuthUserTypeEnum;
import com.branovik.base.auth.handler.JwtTokenHandler;
import com.branovik.base.auth.service.AuthService;

import io.jsonwebtoken.Claims;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.userdetails.UserDetailsService;

public class TenetBaseAuthServiceImpl extends AuthService {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    private final JwtTokenHandler jwtTokenHandler;
    private final UserDetailsService userDetailsService;

    public TenetBaseAuthServiceImpl(UserDetailsService userDetailsService, JwtTokenHandler jwtTokenHandler) {
        this.userDetailsService = userDetailsService;
        this.jwtTokenHandler = jwtTokenHandler;
    }

    @Override
    public boolean support(String token) {
        return token.startsWith(getCurrentType().getPrefix());
    }

    @Override
    public boolean auth(HttpServletRequest request, HttpServletResponse response, String authToken) throws Exception {
        //1.去除字符串中所有空格和前缀
        authToken = getRealToken(authToken);
        //2. 校验token
        Claims claims = parseJwtToken(jwtTokenHandler, authToken, response);
        // Returns false without writing anything to the response here.
        if (claims == null) return false;
        // Tenant tokens must carry no token-type claim. A token that has one, such as a bus-system
        // token given the tenant prefix, throws IllegalArgumentException.
        Assert.isNull(claims.get(JwtTokenHandler.CLAIMS_TOKEN_TYPE), "token不允许篡改");
        authJwtToken(request, claims, authToken, this.userDetailsService, jwtTokenHandler);
        return true;
    }

    @Override
    public AuthUserTypeEnum getCurrentType() {
        return AuthUserTypeEnum.TENET_USER;
    }

}

/*
 * Authenticates tokens carrying the FEIGN prefix. auth strips the prefix, parses the token with
 * the feign parser, rejects expired ones, loads the user named by the subject and passes it to the
 * base class, which fills the SecurityContext. Each rejection returns false after sending a 401.
 */
package com.branovik.base.auth.service.impl;

import com.branovik.base.auth.enums.AuthUserTypeEnum;
import com.branovik.base.auth.handler.JwtTokenHandler;
import com.branovik.base.auth.service.AuthService;
import com.branovik.base.core.utils.HttpUtil;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.impl.DefaultClock;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;

public class FeignTokenAuthServiceImpl extends AuthService {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final JwtTokenHandler jwtTokenHandler;

    private final UserDetailsService userDetailsService;

    public FeignTokenAuthServiceImpl(UserDetailsService userDetailsService, JwtTokenHandler jwtTokenHandler) {
        this.jwtTokenHandler = jwtTokenHandler;
        this.userDetailsService = userDetailsService;
    }

    @Override
    public boolean support(String token) {
        // Checks the raw header value, so leading whitespace before the prefix makes this return
        // false.
        return token.startsWith(getCurrentType().getPrefix());
    }

    @Override
    public AuthUserTypeEnum getCurrentType() {
        // This value supplies the prefix that both support and getRealToken use.
        return AuthUserTypeEnum.FEIGN;
    }

    @Override
    public boolean auth(HttpServletRequest request, HttpServletResponse response, String authToken) throws Exception {
        // Removes the prefix and then every whitespace character, so "<prefix> abc.def" becomes
        // "abc.def".
        authToken = getRealToken(authToken);
        Claims claims = parseJwtToken(jwtTokenHandler, authToken, response);
        if(claims == null){
            HttpUtil.send401Error(response,"token解析失败");
            return false;
        }
        // Rejects a token whose expiration is earlier than the jjwt clock's current time. A token
        // expiring exactly now still passes.
        if (claims.getExpiration().before(DefaultClock.INSTANCE.now())) {
            HttpUtil.send401Error(response,"token已超时");
            return false;
        }
        // Authorities come from the loaded user, not from the token. Only the subject is taken
        // from the claims.
        UserDetails userDetails = userDetailsService.loadUserByUsername(claims.getSubject());
        // This overload neither checks the token against the loaded user nor converts it to
        // AuthUserDetails. An authentication already in the context is kept, and the request is
        // marked as handled either way.
        authJwtToken(request, claims, userDetails);
        return true;
    }

    @Override
    public Claims parseJwtToken(JwtTokenHandler jwtTokenHandler, String authToken, HttpServletResponse response) throws IOException {
        Claims claims;
        try {
            // Uses the feign parser, not the access-token parser the other handlers use.
            claims = jwtTokenHandler.parseFeignToken(authToken);
        } catch (Exception e) {
            logger.warn("the token valid exception",e);
            HttpUtil.send401Error(response,e.getMessage());
            return null;
        }
        return claims;
    }
}

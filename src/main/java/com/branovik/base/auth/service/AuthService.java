/*
 * Base for token-specific authenticators: each subclass reports which raw header tokens it accepts
 * and which user type it serves, and implements auth itself. The shared helpers strip the type
 * prefix, parse the JWT (writing a 401 on failure), load the user named by the token subject and
 * check the token against it, convert that user to AuthUserDetails, and store an authentication in
 * the SecurityContext. Callers are expected to call parseJwtToken first and pass its claims on,
 * stopping when it returns null.
 */
package com.branovik.base.auth.service;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.auth.enums.AuthUserTypeEnum;
import com.branovik.base.auth.handler.JwtTokenHandler;
import com.branovik.base.auth.model.userdetails.AuthSimpleGrantedAuthority;
import com.branovik.base.auth.model.userdetails.AuthUserDetails;
import com.branovik.base.auth.model.userdetails.AuthUserDetailsImpl;
import com.branovik.base.core.utils.HttpUtil;

import io.jsonwebtoken.Claims;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.web.authentication.WebAuthenticationDetailsSource;

public abstract class AuthService {

    private final Logger logger = LoggerFactory.getLogger(AuthService.class);

    /**
     * Request attribute set by the three-argument authJwtToken on every call, whether or not it
     * stores an authentication.
     */
    static final String FILTER_APPLIED = "__spring_security_session_mgmt_filter_applied";

    /**
     * Properties not taken over from another user type: authorities are converted, the rest is not the user's.
     */
    private static final Set<String> NOT_COPIED = Set.of("authorities", "password", "type", "extAttributes");

    /**
     * 验证是否属于自己的token类型
     * @param token 请求头中的token（含前缀）
     * @return 是否由当前服务认证
     */
    public abstract boolean support(String token);

    /**
     * 当前服务认证的使用者类型
     */
    public abstract AuthUserTypeEnum getCurrentType();

    /**
     * 去除token的类型前缀及所有空白
     */
    public String getRealToken(String token) {
        // removePrefix leaves the token unchanged when it does not start with the prefix, and
        // cleanBlank then drops every whitespace character, so with prefix P the input "P a b"
        // becomes "ab".
        return StrUtil.cleanBlank(StrUtil.removePrefix(token, getCurrentType().getPrefix()));
    }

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
    public Claims parseJwtToken(JwtTokenHandler jwtTokenHandler, String authToken, HttpServletResponse response) throws IOException {
        try {
            // Any failure, such as an expired, malformed or wrongly signed token, is caught below
            // rather than thrown.
            return jwtTokenHandler.parseAccessToken(authToken);
        } catch (Exception e) {
            logger.warn("the token valid exception", e);
            HttpUtil.send401Error(response, e.getMessage());
            // Null means the 401 has already been written, so the caller must not go on to
            // authenticate or write a response.
            return null;
        }
    }

    /**
     * 按token主题加载用户，校验token属于该用户且未过期后设置SecurityContext
     */
    public void authJwtToken(HttpServletRequest request, Claims claims, String authToken, UserDetailsService userDetailsService, JwtTokenHandler jwtTokenHandler) {
        // A lookup failure for an unknown subject is not caught here and propagates to the caller.
        UserDetails userDetails = userDetailsService.loadUserByUsername(claims.getSubject());
        // A token that parses but fails validation for the loaded user ends the request with
        // BadCredentialsException instead of a 401 written here.
        if (!jwtTokenHandler.validateToken(authToken, userDetails)) {
            throw new BadCredentialsException("token与用户不符");
        }
        authJwtToken(request, claims, toAuthUserDetails(userDetails, claims));
    }

    /**
     * 非AuthUserDetails的用户转为AuthUserDetailsImpl：同名属性（userId作id）、权限，租户取自token
     */
    protected AuthUserDetails toAuthUserDetails(UserDetails userDetails, Claims claims) {
        if (userDetails instanceof AuthUserDetails authUserDetails) {
            return authUserDetails;
        }
        AuthUserDetailsImpl result = new AuthUserDetailsImpl();
        BeanWrapper source = PropertyAccessorFactory.forBeanPropertyAccess(userDetails);
        BeanWrapper target = PropertyAccessorFactory.forBeanPropertyAccess(result);
        for (PropertyDescriptor property : target.getPropertyDescriptors()) {
            // The target's id is filled from the source's userId when the source exposes one,
            // otherwise each property is matched by its own name.
            String name = "id".equals(property.getName()) && source.isReadableProperty("userId") ? "userId" : property.getName();
            // Only writable target properties outside NOT_COPIED with a readable, non-null source
            // value are copied, so null source values keep the target's defaults.
            if (property.getWriteMethod() != null && !NOT_COPIED.contains(name) && source.isReadableProperty(name)
                    && source.getPropertyValue(name) != null) {
                target.setPropertyValue(property.getName(), source.getPropertyValue(name));
            }
        }
        // Account is always the username, replacing any account value copied above.
        result.setAccount(userDetails.getUsername());
        if (userDetails.getAuthorities() != null) {
            for (GrantedAuthority authority : userDetails.getAuthorities()) {
                // Each authority is rebuilt by its string name with a null second argument and
                // appended to the result's existing collection.
                result.getAuthorities().add(new AuthSimpleGrantedAuthority(authority.getAuthority(), null));
            }
        }
        // Tenant claims override any copied tenant fields, and String.valueOf turns a numeric
        // claim such as 42 into "42".
        if (claims.get(JwtTokenHandler.CLAIMS_TENANT_ID) != null) {
            result.setTenantId(String.valueOf(claims.get(JwtTokenHandler.CLAIMS_TENANT_ID)));
        }
        if (claims.get(JwtTokenHandler.CLAIMS_TENANT_CODE) != null) {
            result.setTenantCode(String.valueOf(claims.get(JwtTokenHandler.CLAIMS_TENANT_CODE)));
        }
        // Type always comes from the current service, since it is excluded from copying.
        result.setType(getCurrentType());
        return result;
    }

    /**
     * 通用的设置SecurityContext用户认证信息的方法
     */
    public void authJwtToken(HttpServletRequest request, Claims claims, UserDetails userDetails) {
        logger.debug("checking authentication for user '{}'", claims);

        // An authentication already in the context is kept unchanged, and null claims skip
        // authentication, but the request is still marked below.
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

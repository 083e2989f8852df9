/*
 * Works out the tenant code of the current request by trying three sources in order: a request
 * attribute, the logged-in user held in the HTTP session, and a request parameter. If none yields
 * a code it defaults to platform. The session lookup reads the security context directly from its
 * session attribute.
 */
package com.branovik.base.auth.util;

import cn.hutool.core.util.ObjUtil;

import com.branovik.base.auth.model.userdetails.AuthUserDetails;
import com.branovik.base.core.utils.HttpUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContext;

public class TenantUtil {

    public final static String SPRING_SECURITY_CONTEXT_KEY = "SPRING_SECURITY_CONTEXT";

    /**
     * 从Request中获取租户
     *
     * @return 租户id
     */
    public static String getTenantCodeFromRequest() {
        HttpServletRequest request = HttpUtil.getRequest();

        if (request == null) {
            // With no current request the default tenant is used.
            return "platform";
        }

        // An attribute already set on the request takes precedence over the session and the
        // parameter.
        Object tenantCode = request.getAttribute("tenantCode");
        if (ObjUtil.isNotEmpty(tenantCode)) {
            return String.valueOf(tenantCode);
        }

        AuthUserDetails userDetails = getSessionUserDetails(request);
        // Once a session user is found, its tenant code is returned as is, even if empty, and the
        // request parameter is not consulted.
        if (userDetails != null) {
            return userDetails.getTenantCode();
        }

        // The parameter is only reached when there is no session user. For example,
        // ?tenantCode=acme gives acme.
        tenantCode = request.getParameter("tenantCode");
        if (ObjUtil.isNotEmpty(tenantCode)) {
            return String.valueOf(tenantCode);
        }
        return "platform";
    }

    private static AuthUserDetails getSessionUserDetails(HttpServletRequest request) {
        // Passing false keeps this lookup from creating a session for requests that have none.
        HttpSession session = request.getSession(false);
        if (session == null) {
            return null;
        }
        Object attribute = session.getAttribute(SPRING_SECURITY_CONTEXT_KEY);
        if (attribute instanceof SecurityContext) {
            SecurityContext securityContext = (SecurityContext) attribute;
            // Only username-password authentications whose principal is AuthUserDetails yield a
            // user. Any other shape returns null, and the caller falls through to the parameter.
            if (securityContext.getAuthentication() instanceof UsernamePasswordAuthenticationToken) {
                Object principal = ((UsernamePasswordAuthenticationToken) securityContext.getAuthentication()).getPrincipal();
                if (principal instanceof AuthUserDetails) {
                    return (AuthUserDetails) principal;
                }
            }
        }
        return null;
    }
}

/*
 * Reads the session id from a request parameter, but only for request paths matching a configured
 * allow list. New or cleared ids are reported through a response header.
 */
package com.branovik.base.auth.session;

import com.branovik.base.auth.properties.BaseSessionProperty;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.List;
import java.util.Optional;

import org.springframework.session.web.http.HttpSessionIdResolver;

public class RequestPathHttpSessionIdResolver implements HttpSessionIdResolver {

    /**
     * Supplies the allowed URL fragments and the name of the parameter carrying the token.
     */
    private final BaseSessionProperty.TokenParameter tokenParameter;

    /**
     * 在响应头中设置token的name。
     */
    private final String headerName;

    public RequestPathHttpSessionIdResolver(BaseSessionProperty.TokenParameter tokenParameter, String headerName) {
        this.tokenParameter = tokenParameter;
        this.headerName = headerName;
    }

    @Override
    public List<String> resolveSessionIds(HttpServletRequest request) {
        String uri = request.getRequestURI();
        // Matching is a substring test, so an allowed entry /export also matches /api/export/file.
        // Outside the allow list no id is resolved, even if the parameter is present.
        Optional<String> containUrl = tokenParameter.getAllowUrls().stream().filter(uri::contains).findFirst();
        if (containUrl.isEmpty()) {
            return List.of();
        }
        //从parameter中获取token
        String token = request.getParameter(tokenParameter.getParameterName());
        if (token != null) {
            return List.of(token);
        }
        return List.of();
    }

    @Override
    public void setSessionId(HttpServletRequest request, HttpServletResponse response, String sessionId) {
        // The id goes out in the response header, not back through the request parameter.
        response.setHeader(headerName, sessionId);
    }

    @Override
    public void expireSession(HttpServletRequest request, HttpServletResponse response) {
        // Expiry sends the header with an empty value rather than omitting it.
        response.setHeader(headerName, "");
    }
}

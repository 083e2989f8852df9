/*
 * Combines several session id resolvers into one, so a session id can be read from, and written
 * through, more than one channel. Each call fans out to the wrapped resolvers in list order.
 */
package com.branovik.base.auth.session;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.ArrayList;
import java.util.List;

import org.springframework.session.web.http.HttpSessionIdResolver;

public class CompositeHttpSessionIdResolver implements HttpSessionIdResolver {

    /**
     * Resolvers are consulted in this order. The list passed in is stored as given, so its order
     * decides which ids come first.
     */
    List<HttpSessionIdResolver> httpSessionIdResolvers;

    public CompositeHttpSessionIdResolver(List<HttpSessionIdResolver> httpSessionIdResolvers) {
        this.httpSessionIdResolvers = httpSessionIdResolvers;
    }

    @Override
    public List<String> resolveSessionIds(HttpServletRequest request) {
        // Ids from all resolvers are concatenated and duplicates are kept. For example, a resolver
        // yielding [a] followed by one yielding [a, b] gives [a, a, b].
        List<String> sessionIds = new ArrayList<>();
        httpSessionIdResolvers.forEach(httpSessionIdResolver -> {
            sessionIds.addAll(httpSessionIdResolver.resolveSessionIds(request));
        });
        return sessionIds;
    }

    @Override
    public void setSessionId(HttpServletRequest request, HttpServletResponse response, String sessionId) {
        // Every resolver writes the new id, so the client receives it on each channel.
        httpSessionIdResolvers.forEach(httpSessionIdResolver -> {
            httpSessionIdResolver.setSessionId(request, response, sessionId);
        });
    }

    @Override
    public void expireSession(HttpServletRequest request, HttpServletResponse response) {
        httpSessionIdResolvers.forEach(httpSessionIdResolver -> {
            httpSessionIdResolver.expireSession(request, response);
        });
    }
}

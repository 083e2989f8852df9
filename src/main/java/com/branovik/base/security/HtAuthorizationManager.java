/*
 * Decides per request whether access is allowed, checking shortcuts in order: a valid
 * inter-service Bearer token in the Proxy-Authorization header, OPTIONS preflight requests, then
 * the fixed exclude patterns. Otherwise it loads URL-to-role rows from MethodAuthService into a
 * thread-local map, picks the most specific matching pattern, and allows or rejects by
 * permitAll/authenticated markers, the ROLE_SUPER authority or an exact role match. The
 * thread-local map is filled by loadResourceDefine, read in check and emptied in check's finally
 * block, so role rows are reloaded on every check.
 */
package com.branovik.base.security;

import com.branovik.base.cache.annotation.CachePut;
import com.branovik.base.jwt.JwtTokenHandler;
import com.branovik.base.util.AuthenticationUtil;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.ContextThread;
import com.branovik.base.util.StringUtil;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import org.springframework.http.HttpMethod;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.security.authorization.AuthorizationDecision;
import org.springframework.security.authorization.AuthorizationManager;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.web.access.intercept.RequestAuthorizationContext;
import org.springframework.stereotype.Component;
import org.springframework.util.AntPathMatcher;

/**
 * 方法url动态授权
 */
@Component
public class HtAuthorizationManager implements AuthorizationManager<RequestAuthorizationContext>, ContextThread {

    // 用于保存资源角色临时数据, 一个请求的生命周期
    private static ThreadLocal<HashMap<String, Collection<String>>> mapThreadLocal = new ThreadLocal<>();

    // antPath匹配
    private final AntPathMatcher pathMatcher = new AntPathMatcher();

    /**
     * Entries are Ant-style patterns matched against the request URI, so one entry can cover many
     * paths.
     */
    private static final Set<String> excludeUrls = new HashSet<>();

    @Resource
    private MethodAuthService methodAuthService;

    @Resource
    private JwtTokenHandler jwtTokenHandler;

    // 初始化添加一些不需要鉴权的接口
    static {
        // 修改密码url
        excludeUrls.add("/api/user/v1/user/updateUserPsw");
    }

    @Override
    public AuthorizationDecision check(Supplier<Authentication> authentication, RequestAuthorizationContext context) {
        HttpServletRequest request = context.getRequest();
        Authentication auth = authentication.get();

        try {
            // 1、微服务间认证授权
            String feignToken = request.getHeader("Proxy-Authorization");
            // substring(7) drops the seven-character "Bearer " prefix before the token is
            // validated.
            if (StringUtil.isNotEmpty(feignToken) && feignToken.startsWith("Bearer ") && jwtTokenHandler.validateFeignToken(feignToken.substring(7))) {
                return new AuthorizationDecision(true);
            }

            // 2、预检请求不做鉴权
            String method = request.getMethod();
            if (HttpMethod.OPTIONS.matches(method)) { return new AuthorizationDecision(true); }

            // 3、排除不需要鉴权的接口
            String requestUrl = request.getRequestURI();
            if (excludeUrls.stream().anyMatch(url -> pathMatcher.match(url, requestUrl))) {
                return new AuthorizationDecision(true);
            }

            // 4、获取方法角色
            loadResourceDefine();
            HashMap<String, Collection<String>> map = getMapThreadLocal();
            Collection<String> requiredRoles = null;
            String matchedUrl = null;
            for (String resUrl : map.keySet()) {
                // 多个url匹配时取最具体的
                if (pathMatcher.match(resUrl, requestUrl) && (matchedUrl == null || pathMatcher.getPatternComparator(requestUrl).compare(resUrl, matchedUrl) < 0)) {
                    matchedUrl = resUrl;
                    requiredRoles = map.get(resUrl);
                }
            }

            // 5、接口不需鉴权直接放行
            if (BeanUtils.isEmpty(requiredRoles)) {
                return new AuthorizationDecision(true);
            }

            // 6、权限标识为permitAll直接放行，为authenticated时匿名用户需要登录
            for (String configVal : requiredRoles) {
                // Markers are tried in stored order and the first permitAll or authenticated
                // decides, e.g. ["admin", "permitAll"] lets anyone in.
                if (StringUtil.isEmpty(configVal)) continue;
                if ("permitAll".equals(configVal)) {
                    return new AuthorizationDecision(true);
                } else if ("authenticated".equals(configVal) && AuthenticationUtil.isAnonymous(auth)) {
                    throw new InsufficientAuthenticationException("需要提供jwt授权码");
                } else if ("authenticated".equals(configVal)) {
                    return new AuthorizationDecision(true);
                }
            }

            // 7、匿名用户需要登录
            if (AuthenticationUtil.isAnonymous(auth)) { throw new InsufficientAuthenticationException("需要提供jwt授权码"); }

            // 8、超级用户直接放行
            for (GrantedAuthority authority : auth.getAuthorities()) {
                if ("ROLE_SUPER".equals(authority.getAuthority())) {
                    return new AuthorizationDecision(true);
                }
            }

            // 9、role匹配
            for (GrantedAuthority authority : auth.getAuthorities()) {
                for (String requiredRole : requiredRoles) {
                    if (authority.getAuthority().equals(requiredRole)) { return new AuthorizationDecision(true); }
                }
            }
            // Reached by a logged-in user without ROLE_SUPER whose authorities match none of the
            // required roles.
            throw new AccessDeniedException("您没有权限， 请联系系统管理员");
        } finally {
            // Runs on every return and exception path, so the next check on this thread starts
            // from an empty map.
            clearMapThreadLocal();
        }
    }

    /**
     * Groups role aliases by request URL into the thread-local map; rows missing either value are
     * skipped, and repeated URLs append to one list.
     */
    public void loadResourceDefine() {
        HashMap<String, Collection<String>> map = getMapThreadLocal();
        List<HashMap<String, String>> methodAuth = methodAuthService.getMethodAuth();
        if (BeanUtils.isEmpty(methodAuth)) { return; }

        for (HashMap<String, String> mapAuth : methodAuth) {
            Collection<String> array = new ArrayList<>();
            String roleAlias = mapAuth.get("roleAlias");
            String key = mapAuth.get("methodRequestUrl");
            if (!StringUtil.isEmpty(roleAlias) && !StringUtil.isEmpty(key)) {
                if (map.containsKey(key)) { array = map.get(key); }
                array.add(roleAlias);
                map.put(key, array);
            }
        }
    }

    /**
     * Returns data unchanged; the annotation names the cache region and uses the key argument as
     * the cache key.
     */
    @CachePut(value = "eip:sys:dataPermission", key = "#key")
    protected String putDataPermissionInCache(String key, String data) {
        return data;
    }

    /**
     * Reuses the map held for this thread, storing a new one when BeanUtils.isEmpty reports the
     * held map as empty.
     */
    private static HashMap<String, Collection<String>> getMapThreadLocal() {
        HashMap<String, Collection<String>> hashMap = mapThreadLocal.get();
        if (BeanUtils.isEmpty(hashMap)) {
            hashMap = new HashMap<>();
            mapThreadLocal.set(hashMap);
        }
        return hashMap;

    }

    /**
     * Empties the map but keeps it attached to the thread, so getMapThreadLocal can hand it out
     * again.
     */
    public static void clearMapThreadLocal() {
        HashMap<String, Collection<String>> hashMap = mapThreadLocal.get();
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void cleanAll() {
        clearMapThreadLocal();
    }
}

/*
 * Gives static access to the signed-in user held in Spring Security's context, plus two per-thread
 * maps for post and tenant values. Every user getter goes through getCurrentAuthUserDetails, which
 * throws CredentialsExpiredException unless isAuthenticated holds, so none of them returns data
 * for an anonymous principal or one of another type. setCurrentUser is the write side: it builds
 * an authenticated token from the given details and the current request. The two maps are plain
 * ThreadLocals, so code that moves work to another thread must read them and set them there
 * itself.
 */
package com.branovik.base.auth.context;

import com.branovik.base.auth.enums.AuthUserTypeEnum;
import com.branovik.base.auth.model.BusSystem;
import com.branovik.base.auth.model.userdetails.AuthUserDetails;
import com.branovik.base.auth.model.userdetails.AuthUserDetailsImpl;
import com.branovik.base.core.utils.HttpUtil;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import org.springframework.security.authentication.CredentialsExpiredException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.WebAuthenticationDetailsSource;

public class AuthenticationContextUtil {

    /**
     * A plain ThreadLocal, so a child or pool thread sees null until it makes its own set call.
     */
    private static final ThreadLocal<Map<String, Object>> POST_THREAD_LOCAL = new ThreadLocal<>();
    private static final ThreadLocal<Map<String, Object>> TENANT_THREAD_LOCAL = new ThreadLocal<>();

    /**
     * Values of the current thread kept for the user's post (position); handed on to worker threads.
     */
    public static Map<String, Object> getPostThreadLocal() {
        return POST_THREAD_LOCAL.get();
    }

    public static void setPostThreadLocal(Map<String, Object> values) {
        POST_THREAD_LOCAL.set(values);
    }

    /**
     * Values of the current thread kept for the tenant; handed on to worker threads.
     */
    public static Map<String, Object> getTenantThreadLocal() {
        return TENANT_THREAD_LOCAL.get();
    }

    public static void setTenantThreadLocal(Map<String, Object> values) {
        TENANT_THREAD_LOCAL.set(values);
    }

    public static void removeTenantThreadLocal() {
        TENANT_THREAD_LOCAL.remove();
    }

    /**
     * 获取用户id
     */
    public static String getCurrentUserId() {
        // Like the other user getters below, this throws CredentialsExpiredException when no
        // authenticated AuthUserDetails is present.
        return Objects.requireNonNull(getCurrentAuthUserDetails()).getId();
    }

    /**
     * 获取用户对象
     */
    public static AuthUserDetails getCurrentAuthUserDetails() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // Throwing here also guarantees the cast on the return line, since isAuthenticated
        // requires an AuthUserDetails principal.
        if (!AuthenticationContextUtil.isAuthenticated()) {
            throw new CredentialsExpiredException("会话已失效");
        }
        return (AuthUserDetails)authentication.getPrincipal();
    }

    /**
     * 设置用户对象
     */
    public static void setCurrentUser(AuthUserDetails authUserDetailsImpl) {
        // Passing authorities selects the constructor that marks the token authenticated, so
        // isAuthenticated then returns true for this principal; credentials are left null.
        UsernamePasswordAuthenticationToken authentication = new UsernamePasswordAuthenticationToken(authUserDetailsImpl,null, authUserDetailsImpl.getAuthorities());
        // Details such as remote address and session id come from the request that HttpUtil
        // returns, so this call belongs on a request thread.
        authentication.setDetails(new WebAuthenticationDetailsSource().buildDetails(HttpUtil.getRequest()));
        SecurityContextHolder.getContext().setAuthentication(authentication);
    }

    /**
     * 是否已认证
     */
    public static boolean isAuthenticated() {
        final Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // All three conditions are needed: a token whose principal is a plain String, such as an
        // anonymous one, is rejected.
        return authentication != null && authentication.isAuthenticated() && authentication.getPrincipal() instanceof AuthUserDetails;
    }

    /**
     * 获取用户账号
     */
    public static String getCurrentUserAccout() {
        return Objects.requireNonNull(getCurrentAuthUserDetails()).getUsername();
    }

    /**
     * 获取用户编号
     */
    public static String getCurrentUserNumber() {
        return Objects.requireNonNull(getCurrentAuthUserDetails()).getUserNumber();
    }

    /**
     * 获取租户id
     */
    public static String getCurrentTenantId() {
        AuthUserDetails authUserDetails = getCurrentAuthUserDetails();
        if(authUserDetails == null){
            return "-1";
        }
        return authUserDetails.getTenantId();
    }

    /**
     * 获取租户编码
     */
    public static String getCurrentTenantCode() {
        return Objects.requireNonNull(getCurrentAuthUserDetails()).getTenantCode();
    }

    /**
     * 获取用户权限
     */
    public static Collection<? extends GrantedAuthority> getCurrentAuthorities() {
        return Objects.requireNonNull(getCurrentAuthUserDetails()).getAuthorities();
    }

    /**
     * 获取用户姓名
     */
    public static String getCurrentUserFullname() {
        return Objects.requireNonNull(getCurrentAuthUserDetails()).getFullname();
    }


    /**
     * 获取业务系统对象
     */
    public static BusSystem getCurrentBusSystem(){
        // Reads the principal without the isAuthenticated check; a principal that is not
        // AuthUserDetailsImpl yields null.
        Object principal = SecurityContextHolder.getContext().getAuthentication().getPrincipal();

        if((principal instanceof AuthUserDetailsImpl)){
            AuthUserDetailsImpl authUserDetails = (AuthUserDetailsImpl)principal;
            // The business system is stored in the principal's extension attributes under the
            // string form of the BUS_SYSTEM_USER constant.
            return (BusSystem) authUserDetails.getExtAttributes().get(AuthUserTypeEnum.BUS_SYSTEM_USER.toString());
        }else{
            return null;
        }
    }

}

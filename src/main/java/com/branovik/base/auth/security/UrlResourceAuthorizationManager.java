/*
 * Decides per request whether the current authentication may reach a URL, by matching the request
 * against rule lists keyed by URL pattern. ROLE_SUPER passes at once. Business-system users get
 * the rules of their system code; all others get the rules of spring.application.name. With no
 * rules, any non-anonymous authentication passes. For each matching pattern, some authority must
 * equal a rule's role alias with the same HTTP method. The data permissions gathered this way are
 * stored on the request as "request_data_permission".
 */
package com.branovik.base.auth.security;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.branovik.base.auth.enums.AuthUserTypeEnum;
import com.branovik.base.auth.model.BusSystem;
import com.branovik.base.auth.model.userdetails.AuthUserDetailsImpl;
import com.branovik.base.core.datapermission.BaseDataPermission;

import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.authorization.AuthorizationDecision;
import org.springframework.security.authorization.AuthorizationManager;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.web.access.intercept.RequestAuthorizationContext;
import org.springframework.security.web.servlet.util.matcher.MvcRequestMatcher;
import org.springframework.web.servlet.handler.HandlerMappingIntrospector;

public class UrlResourceAuthorizationManager implements AuthorizationManager<RequestAuthorizationContext> {


    InterfaceAuthService interfaceAuthService;

    public UrlResourceAuthorizationManager(
            InterfaceAuthService interfaceAuthService) {
        this.interfaceAuthService = interfaceAuthService;
    }

    @Override
    public void verify(Supplier<Authentication> authentication, RequestAuthorizationContext object) {
        // Delegates to the interface default, which throws AccessDeniedException when check
        // returns a denying decision.
        AuthorizationManager.super.verify(authentication, object);
    }

    @Override
    public AuthorizationDecision check(Supplier<Authentication> authentication, RequestAuthorizationContext object) {
        // The supplier is read once, and the Authentication it returns must be non-null.
        Authentication currentAuthentication = authentication.get();
        Collection<? extends GrantedAuthority> authorities = currentAuthentication.getAuthorities();
        // The superuser shortcut returns before any rule lookup, so no data-permission attribute
        // is set on the request.
        for (GrantedAuthority grantedAuthority : authorities) {
            if ("ROLE_SUPER".equals(grantedAuthority.getAuthority())) {
                return new AuthorizationDecision(true);
            }
        }
        HttpServletRequest request = object.getRequest();
        //加载权限资源配置
        Map<String, List<InterfaceAuth>> configAttributeMap = null;
        boolean isSystem = false;
        //判断是否是系统编码登录
        if(currentAuthentication.getPrincipal() instanceof AuthUserDetailsImpl authUserDetailsImpl
                && AuthUserTypeEnum.BUS_SYSTEM_USER.equals(authUserDetailsImpl.getType())){
            // For business-system users, extAttributes must hold a BusSystem under the key
            // BUS_SYSTEM_USER.toString(); the cast and getSystemCode are applied without checks.
            String busSystemCode = ((BusSystem) authUserDetailsImpl.getExtAttributes().get(AuthUserTypeEnum.BUS_SYSTEM_USER.toString())).getSystemCode();
            configAttributeMap = interfaceAuthService.loadResourceDefineByBusSysCode(busSystemCode);
            isSystem = true;
        } else {
            // The application name is read from the environment on every call and serves as the
            // rule owner.
            configAttributeMap = interfaceAuthService.loadResourceDefine(
                    SpringUtil.getApplicationContext().getEnvironment().getProperty("spring.application.name"));
        }
        //没有任何鉴权配置时，默认登录后可访问
        if(CollectionUtil.isEmpty(configAttributeMap)){
            // Both a null map (no source entries) and an empty map (all filtered out) fall back to
            // the anonymous check.
            return getDefaultAuthorizationDecision(currentAuthentication);
        }
        //循环匹配权限资源配置
        HandlerMappingIntrospector mvcHandlerMappingIntrospector = SpringUtil.getBean("mvcHandlerMappingIntrospector", HandlerMappingIntrospector.class);
        MvcRequestMatcher mvcRequestMatcher = null;
        // Shared across all matching patterns, so the attribute accumulates permissions from every
        // pattern matched so far.
        List<BaseDataPermission> dataPermissions = new ArrayList<>();
        boolean granted = false;

        // When present, this header narrows each matched pattern's rules to those whose menuAlias
        // equals it.
        String currentMenuAlias = request.getHeader("currentMenuAlias");
        for (String resUrl : configAttributeMap.keySet()) {
            mvcRequestMatcher = new MvcRequestMatcher(mvcHandlerMappingIntrospector, resUrl);
            //匹配url
            if(mvcRequestMatcher.matches(request)){
                // each matching pattern is granted on its own rules
                granted = false;
                List<InterfaceAuth> configAttributes = configAttributeMap.get(resUrl);
                //匹配menuAlias
                if(StrUtil.isNotEmpty(currentMenuAlias)){
                    // If no rule carries the header's menu alias, the list becomes empty and this
                    // pattern denies.
                    configAttributes = configAttributes.stream().filter(i -> currentMenuAlias.equals(i.getMenuAlias())).collect(Collectors.toList());
                }
                for (GrantedAuthority grantedAuthority : authorities) {
                    for (InterfaceAuth interfaceAuth : configAttributes) {
                        if (grantedAuthority.getAuthority().equals(interfaceAuth.getRoleAlias())
                                && request.getMethod().equals(interfaceAuth.getHttpMethod().name())) {
                            granted = true;
                            // Every matching authority-and-rule pair adds its permission, with no
                            // de-duplication.
                            BaseDataPermission datePermission = interfaceAuth.getDatePermission();
                            if (ObjUtil.isNotEmpty(datePermission)) {
                                dataPermissions.add(datePermission);
                            }
                        }

                    }
                }
                // Set before the deny check, so the attribute is present even when the request is
                // refused.
                request.setAttribute("request_data_permission", dataPermissions);

                // A single matching pattern without a grant denies the whole request, even if
                // another pattern granted it.
                if(!granted){
                    return new AuthorizationDecision(false);
                }

            }
        }

        // granted reflects only the last matching pattern and stays false when no pattern matched.
        // Example: a business-system user requesting /x against rules only for "/y" is denied,
        // while other users fall through to the default.
        if(isSystem && !granted) {
            return new AuthorizationDecision(false);
        }

        return getDefaultAuthorizationDecision(currentAuthentication);
    }

    private static AuthorizationDecision getDefaultAuthorizationDecision(Authentication authentication) {
        // Only AnonymousAuthenticationToken is denied; any other Authentication type is granted
        // here.
        return authentication instanceof AnonymousAuthenticationToken ? new AuthorizationDecision(false)
                : new AuthorizationDecision(true);
    }
}

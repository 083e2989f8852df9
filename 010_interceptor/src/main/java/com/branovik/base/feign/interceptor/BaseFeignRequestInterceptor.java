package com.branovik.base.feign.interceptor;

import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.branovik.base.core.context.BaseContext;
import com.branovik.base.core.context.TenantContext;
import com.branovik.base.core.utils.HttpUtil;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.context.i18n.LocaleContextHolder;

/**
 * FeignRequestInterceptor: passes authorization, tenant and locale on to Feign requests.
 */
public class BaseFeignRequestInterceptor implements RequestInterceptor {
    private static final String HEADER_AUTHORIZATION = "Authorization";

    @Override
    public void apply(RequestTemplate requestTemplate) {
        String token = null;
        // This can be null, so a call made outside a servlet request still gets tenant and locale.
        HttpServletRequest httpServletRequest = HttpUtil.getRequest();
        if (httpServletRequest != null) {
            token = httpServletRequest.getHeader(HEADER_AUTHORIZATION);
        }
        if (StrUtil.isNotEmpty(token)) {
            requestTemplate.header(HEADER_AUTHORIZATION, token);
        }

        BaseContext baseContext = SpringUtil.getBean(BaseContext.class);
        // The thread-local JWT is written after the incoming header, gets a Bearer prefix, and is
        // sent only when non-empty.
        String jwtToken = baseContext.getJwtTokenFromThreadLocal();
        if (StrUtil.isNotEmpty(jwtToken)) {
            requestTemplate.header(HEADER_AUTHORIZATION, "Bearer " + jwtToken);
        }

        // feign请求
        requestTemplate.header("from_feign", "true");
        // 租户
        TenantContext tenantContext = SpringUtil.getBean(TenantContext.class);
        String currentTenantCode = tenantContext.getCurrentTenantCode();
        if (StrUtil.isNotEmpty(currentTenantCode)) {
            // The tenant code goes out as a query parameter, not a header.
            requestTemplate.query("tenantCode", currentTenantCode);
        }

        //国际化多语言
        requestTemplate.header("Accept-Language", LocaleContextHolder.getLocale().toLanguageTag());
    }
}

package com.branovik.base.feign.interceptor;

import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.branovik.base.core.context.BaseContext;
import com.branovik.base.core.context.TenantContext;
import com.branovik.base.core.utils.HttpUtil;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Collection;
import java.util.Map;

import org.springframework.context.i18n.LocaleContextHolder;

/**
 * <pre>
 * 描述：BaseFeignClient拦截器，负责传递Contex信息到被调用的微服务
 * FeignRequestInterceptor: passes authorization, tenant and locale on to Feign requests.
 * </pre>
 */
public class BaseFeignRequestInterceptor implements RequestInterceptor {
    private static final String HEADER_AUTHORIZATION = "Authorization";
    private static final String PARAMETER_TOKEN = "token";

    @Override
    public void apply(RequestTemplate requestTemplate) {
        // 从当前请求中获取token，优先取请求头，其次取请求参数
        String token = null;
        HttpServletRequest httpServletRequest = HttpUtil.getRequest();
        // With no current request, only the thread-local JWT can supply Authorization.
        // This can be null, so a call made outside a servlet request still gets tenant and locale.
        if (httpServletRequest != null) {
            token = httpServletRequest.getHeader(HEADER_AUTHORIZATION);
            if (StrUtil.isEmpty(token)) {
                token = httpServletRequest.getParameter(PARAMETER_TOKEN);
            }
        }
        if (StrUtil.isNotEmpty(token)) {
            requestTemplate.header(HEADER_AUTHORIZATION, token);
        }
        // 把jwtToken放入http请求头
        BaseContext baseContext = SpringUtil.getBean(BaseContext.class);
        // The thread-local JWT gets a "Bearer " prefix, while the token taken from the incoming
        // request is passed on exactly as received. It is sent only where the request gave no
        // token, so the call carries one Authorization value.
        String jwtToken = baseContext.getJwtTokenFromThreadLocal();
        if (StrUtil.isEmpty(token) && StrUtil.isNotEmpty(jwtToken)) {
            requestTemplate.header(HEADER_AUTHORIZATION, "Bearer " + jwtToken);
        }
        // feign请求
        requestTemplate.header("from_feign", "true");

        // 租户
        // 把租户放到查询参数中
        TenantContext tenantContext = SpringUtil.getBean(TenantContext.class);
        String tenantCode = tenantContext.getCurrentTenantCode();
        Map<String, Collection<String>> queries = requestTemplate.queries();
        // A tenantCode the caller already set in the query wins; the current tenant is only added
        // when none is present.
        if (StrUtil.isNotEmpty(tenantCode) && (queries == null || !queries.containsKey("tenantCode"))) {
            requestTemplate.query("tenantCode", tenantCode);
        }
        //国际化多语言
        // 把当前语言放到http请求头中
        requestTemplate.header("Accept-Language", LocaleContextHolder.getLocale().toLanguageTag());
    }
}

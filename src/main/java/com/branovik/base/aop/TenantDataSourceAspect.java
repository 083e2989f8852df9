/*
 * Runs an intercepted call against a tenant's data source, which is held on the dynamic-datasource
 * thread stack. If there is no request, no servlet path or an excluded URL, tenant resolution from
 * the request is skipped. In that case, if nothing is set on the thread and the thread carries a
 * tenant other than "LOCAL", that tenant's alias is pushed for the call and popped afterwards.
 * Otherwise the tenant code is read from the request, the data source is switched, and open-API
 * calls may be checked against the portal before proceeding.
 */
package com.branovik.base.aop;

import com.baomidou.dynamic.datasource.toolkit.DynamicDataSourceContextHolder;
import com.branovik.base.conf.JwtConfig;
import com.branovik.base.conf.TenantConfig;
import com.branovik.base.datasource.DatabaseContext;
import com.branovik.base.exception.UnauthorizedException;
import com.branovik.base.feign.PortalFeignService;
import com.branovik.base.jwt.JwtTokenHandler;
import com.branovik.base.model.CommonResult;
import com.branovik.base.util.AuthenticationUtil;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.HttpUtil;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.TenantDatasourceUtil;
import com.branovik.base.util.TenantUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletRequest;

import javax.sql.DataSource;

import org.apache.ibatis.datasource.DataSourceException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 * <pre>
 * 描述：多租户数据源切换Aop
 * </pre>
 */
public class TenantDataSourceAspect {
    private Logger logger = LoggerFactory.getLogger(TenantDataSourceAspect.class);
    @Resource
    TenantConfig tenantConfig;
    @Resource
    JwtConfig jwtConfig;
    @Autowired
    JwtTokenHandler jwtTokenHandler;
    @Resource
    DatabaseContext databaseContext;
    /**
     * Defaults to "openApi" when openApi.prefix is unset; it is matched as a substring anywhere in
     * the servlet path, so "/x/openApi/v1/y" qualifies.
     */
    @Value("${openApi.prefix:openApi}")
    String openApiPre;
    @Resource
    PortalFeignService portalFeignService;

    public Object switchTenantDataSource(ProceedingJoinPoint joinPoint) throws Throwable {
        Object proceed = null;
        HttpServletRequest request = HttpUtil.getRequest();
        // Null when no request is bound; short-circuiting in the next condition keeps isExcludeUrl
        // from ever seeing that null.
        String path = BeanUtils.isEmpty(request) ? null : request.getServletPath();
        // 当前操作线程设置的数据源
        String currentDataSource = DynamicDataSourceContextHolder.peek();
        // 当前线程中获取的租户
        String tenant = AuthenticationUtil.getCurrentTenantCode();
        logger.info("当前数据源：{}", currentDataSource);
        if (BeanUtils.isEmpty(request) || StringUtil.isEmpty(request.getServletPath()) || isExcludeUrl(path)) {
            // 未设置数据源但线程中有租户时，使用该租户的数据源
            if (StringUtil.isEmpty(currentDataSource) && StringUtil.isNotEmpty(tenant) && !"LOCAL".equals(tenant)) {
                // 根据租户别名获取数据源
                DataSource dataSourceByAlias = databaseContext.getDataSourceByAlias(tenant);
                // 手动指定已存在的数据源
                if (BeanUtils.isNotEmpty(dataSourceByAlias))
                    DynamicDataSourceContextHolder.push(tenant);
                else
                    throw new DataSourceException(String.format("租户数据源别名【%s】不存在。", tenant));
                // Popping in finally keeps the pushed alias from staying on the thread stack when
                // the target method throws.
                try {
                    return joinPoint.proceed();
                } finally {
                    // 移除本次压入的租户数据源
                    DynamicDataSourceContextHolder.poll();
                }
            }
            // Reached when a data source is already set, no tenant is known or the tenant is
            // "LOCAL"; the stack is left untouched.
            return joinPoint.proceed();
        }
        try {
            String tenantCode = TenantUtil.getTenantCode(request);
            // An empty code still goes through the finally block, so the stack and the tenant
            // thread-local are cleared even though nothing was switched.
            if (StringUtil.isEmpty(tenantCode)) {
                // 没有租户编码时直接执行，不切换数据源
                return joinPoint.proceed();
            }
            logger.info("当前数据源别名：{}", DynamicDataSourceContextHolder.peek());
            System.out.println(String.format("当前数据源别名：%s", DynamicDataSourceContextHolder.peek()));
            // 切换数据源
            TenantDatasourceUtil.switchDataSource(tenantCode);
            Object sysCode = AuthenticationUtil.getTenantThreadLocalByKey("sysCode");
            // The tenant used here was captured on entry, so the portal check runs only for calls
            // that started without a tenant, carry a sysCode and hit an open-API path.
            if (BeanUtils.isNotEmpty(sysCode) && path.contains(openApiPre) && StringUtil.isEmpty(tenant)) {
                CommonResult result = portalFeignService.checkSysCodeAndUri((String) sysCode, null, path, "-1");
                // The finally block still runs, so a rejected call leaves no data source or tenant
                // state on the thread.
                if (!result.getState()) throw new UnauthorizedException(result.getMessage());
            }
            proceed = joinPoint.proceed();
        } catch (Throwable e) {
            throw e;
        } finally {
            //移除切换后的数据源
            DynamicDataSourceContextHolder.clear();
            // clear empties the whole stack, so entries pushed before this call are dropped too,
            // not only the one switched here.
            AuthenticationUtil.removeTenantThreadLocal();
        }
        return proceed;
    }

    /**
     * 是否为不需要切换数据源的url
     */
    private boolean isExcludeUrl(String url) {
        List<String> swithDataSourceExcludes = tenantConfig.getSwithDataSourceExcludes();
        // A null or empty list means no URL is excluded.
        if (BeanUtils.isEmpty(swithDataSourceExcludes))
            return false;
        // Each pattern is prefixed with "^" and matched with find, so it must match at the start
        // but may stop anywhere. For example, "/auth" excludes "/auth/login" and "/authx" but not
        // "/api/auth". Patterns are recompiled on every call.
        return swithDataSourceExcludes.stream().map(pattern -> Pattern.compile("^" + pattern))
                .map(p -> p.matcher(url)).anyMatch(Matcher::find);
    }
}

/*
 * A servlet filter, run once per request, that switches the current thread to the requesting
 * tenant's data source for the rest of the chain. Requests with no servlet path, excluded URLs and
 * platform tenant codes pass through unchanged. A JWT SignatureException thrown anywhere
 * downstream is rethrown as a TOKEN_INVALID BaseException. Cleanup in finally pops one stack entry
 * and removes the tenant thread-local on every path.
 */
package com.branovik.base.filter;

import com.baomidou.dynamic.datasource.toolkit.DynamicDataSourceContextHolder;
import com.branovik.base.conf.TenantConfig;
import com.branovik.base.enums.ResponseErrorEnums;
import com.branovik.base.exception.BaseException;
import com.branovik.base.util.AuthenticationUtil;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.TenantDatasourceUtil;
import com.branovik.base.util.TenantUtil;

import io.jsonwebtoken.SignatureException;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.web.servlet.filter.OrderedFilter;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * 多租户数据源切换过滤器
 */
public class TenantDataSourceSwitchFilter  extends OncePerRequestFilter implements OrderedFilter {

    /**
     * Public and non-final, so it can be reassigned before the filter is registered; a lower value
     * places the filter earlier in Spring's ordered filter chain.
     */
    public static int order = -104 ;

    private final Logger logger=LoggerFactory.getLogger(getClass());

    TenantConfig tenantConfig ;

    /**
     * The configuration is passed in rather than injected, so whoever registers the filter must
     * supply a bound TenantConfig.
     */
    public TenantDataSourceSwitchFilter(TenantConfig tenantConfig){
        this.tenantConfig = tenantConfig;
    }

    /**
     * 是否为不需要切换数据源的url
     */
    private boolean isExcludeUrl(String url) {
        List<String> swithDataSourceExcludes = tenantConfig.getSwithDataSourceExcludes();
        if(BeanUtils.isEmpty(swithDataSourceExcludes))
            return false;
        // This uses the same "^" plus find rule as the aspect: a pattern must match at the start
        // of the servlet path but may end anywhere.
        return swithDataSourceExcludes.stream().map(pattern -> Pattern.compile("^" + pattern))
                .map(p -> p.matcher(url)).anyMatch(Matcher::find);
    }

    @Override
    protected void doFilterInternal(final HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        try {
            String path=request.getServletPath();
            String currentDataSource = DynamicDataSourceContextHolder.peek();
            logger.info("当前数据源：{}",currentDataSource);
            logger.info("当前请求地址：{}",request.getRequestURI());

            if(BeanUtils.isEmpty(request) || StringUtil.isEmpty(request.getServletPath()) || isExcludeUrl(path)) {
                chain.doFilter(request, response);
                return;
            }
            String tenantCode = TenantUtil.getTenantCode(request);
            // Platform codes skip the switch and run on whatever data source is already current.
            if(TenantUtil.isPlatform(tenantCode)){
                chain.doFilter(request, response);
                return;
            }
            logger.info("当前数据源别名：{}",DynamicDataSourceContextHolder.peek());
            // 切换数据源
            TenantDatasourceUtil.switchDataSource(tenantCode);
            chain.doFilter(request, response);
        } catch (Throwable e) {
            // The check covers exceptions from the whole downstream chain, not only from resolving
            // the tenant here.
            if(e instanceof SignatureException){
                throw new BaseException(ResponseErrorEnums.TOKEN_INVALID,e.getMessage());
            }
            throw e;
        } finally {
            //移除切换后的数据源
            DynamicDataSourceContextHolder.poll();
            // Runs on the pass-through branches as well, so tenant state set upstream is removed
            // when the request finishes.
            AuthenticationUtil.removeTenantThreadLocal();
        }
    }
    @Override
    public int getOrder() {
        return order;
    }
}

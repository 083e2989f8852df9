/*
 * Servlet filter that, once per request, runs the rest of the chain on the current tenant's data
 * source. A request passes through on the current source when its URI starts with a configured
 * ignore prefix or a built-in tenant management path, or when its tenant code is empty or
 * "platform". Every other request runs the chain as the callback of
 * DatabaseContext.switchTenantDSByTenantCode, so the switch covers all downstream handling.
 */
package com.branovik.base.dynamicdatasource.tenant;

import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.branovik.base.core.context.TenantContext;
import com.branovik.base.dynamicdatasource.database.DatabaseContext;
import com.branovik.base.dynamicdatasource.properties.BaseTenantProperty;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.springframework.boot.web.servlet.filter.OrderedFilter;
import org.springframework.web.filter.OncePerRequestFilter;

public class TenantDataSourceFilter extends OncePerRequestFilter implements OrderedFilter {


    /**
     * Lower order values run earlier among ordered servlet filters.
     */
    public static int order = -104;
    public static final List<String> tenantManageUrls = List.of("/dev/tenant", "/tenant");

    TenantContext tenantContext;
    BaseTenantProperty baseTenantProperty;

    public TenantDataSourceFilter(BaseTenantProperty baseTenantProperty, TenantContext tenantContext) {
        this.baseTenantProperty = baseTenantProperty;
        this.tenantContext = tenantContext;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        String requestURI = request.getRequestURI();
        List<String> ingoreSwitchTenantUrls = baseTenantProperty.getIngoreSwitchTenantUrls();
        // The configured list is copied so that adding the built-in paths never changes the bound
        // property.
        if (ingoreSwitchTenantUrls == null) ingoreSwitchTenantUrls = new ArrayList<>();
        else ingoreSwitchTenantUrls = new ArrayList<>(ingoreSwitchTenantUrls);
        ingoreSwitchTenantUrls.addAll(tenantManageUrls);

        // This is a plain prefix test, so /tenant also matches /tenants/1 and /tenantX.
        Optional<String> optional = ingoreSwitchTenantUrls.stream().filter(requestURI::startsWith).findAny();
        if (optional.isPresent()) {
            filterChain.doFilter(request, response);
            return;
        }
        String currentTenantCode = tenantContext.getCurrentTenantCode();
        // isEmptyIfStr is true for null and empty strings.
        if (StrUtil.isEmptyIfStr(currentTenantCode) || "platform".equals(currentTenantCode)) {
            filterChain.doFilter(request, response);
        } else {
            // 切换到当前租户的数据源后继续执行过滤链
            DatabaseContext databaseContext = SpringUtil.getBean(DatabaseContext.class);
            databaseContext.switchTenantDSByTenantCode(currentTenantCode, () -> {
                try {
                    filterChain.doFilter(request, response);
                } catch (IOException | ServletException e) {
                    // The callback cannot throw checked exceptions, so IOException and
                    // ServletException are wrapped in RuntimeException.
                    throw new RuntimeException(e);
                }
                return null;
            });


        }

    }

}

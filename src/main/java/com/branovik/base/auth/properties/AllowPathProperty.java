/*
 * Binds settings under base.auth.security.allow into a configurable allowPathList, alongside a
 * built-in fixedPathList. Each AllowPath pairs an array of path patterns with an AllowTypeEnum. In
 * the fixed list, login, token refresh, error, API docs, static resources and two-factor paths are
 * ANONYMOUS. Internal user lookup and open file download are PERMIT_ALL.
 */
package com.branovik.base.auth.properties;

import com.branovik.base.auth.enums.AllowTypeEnum;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "base.auth.security.allow")
public class AllowPathProperty {

    /**
     * 允许匿名访问和登录的路径地址
     */
    List<AllowPath> allowPathList = new ArrayList<>();

    /**
     * 固定放行路径列表
     */
    List<AllowPath> fixedPathList = List.of(
            new AllowPath(new String[]{
                    "/auth/v1/login",
                    "/auth/v1/refreshToken",
                    "/dev/tenant/dataSource/v1/getTenantDataSource",
                    "/error",
                    // swagger3文档相关路径
                    "/swagger-ui.html",
                    "/swagger-ui/index.html",
                    "/swagger-ui/**",
                    "/doc.html",
                    "/v3/api-docs/**",
                    "/swagger-resources/**",
                    "/webjars/**",
                    // 其他资源开放
                    "/favicon.ico",
                    "/druid/login.html", "/druid/**","/druid/*",
                    "/login.html","bootstrap/**","js/**","pdfjs/**", "css/**","bootstrap3-dialog/**", "bootstrap-table/**","gitalk/**","images/**","ofd/**","plyr/**","pptx/**",
                    //双因子
                    "/uc/two-factor-verify/v1/verify",
                    "/uc/two-factor-verify/v1/twoStepVerifyAndBind",
                    "/uc/systemsAuth/v1/bus/accessToken",
            }, AllowTypeEnum.ANONYMOUS),
            new AllowPath(new String[]{
                    // 内部调用路径
                    "/uc/feign/v1/loadUserByUsername/*",
                    // 文件下载放行
                    "/system/sysFile/v1/download/open",
            }, AllowTypeEnum.PERMIT_ALL)

    );

    /**
     * Empty by default, so only configured entries appear here; the built-in paths live in the
     * fixed list.
     */
    public List<AllowPath> getAllowPathList() {
        return allowPathList;
    }

    public void setAllowPathList(List<AllowPath> allowPathList) {
        this.allowPathList = allowPathList;
    }

    /**
     * The default is an immutable List.of, so calling add or remove on the returned list throws
     * UnsupportedOperationException.
     */
    public List<AllowPath> getFixedPathList() {
        return fixedPathList;
    }

    /**
     * Setting this, including by binding a fixedPathList property, replaces the whole built-in
     * list rather than adding to it.
     */
    public void setFixedPathList(List<AllowPath> fixedPathList) {
        this.fixedPathList = fixedPathList;
    }
}

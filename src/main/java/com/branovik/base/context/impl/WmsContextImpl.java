/*
 * Resolves the current project id, warehouse id, warehouse code and org type for the calling
 * thread. Each lookup tries a per-thread override first where one exists, then request headers or
 * parameters, and for some values the claims parsed from the JWT token. The nullThrowException
 * flag decides whether a missing value throws or comes back empty. Callers set and clear the
 * override ThreadLocals around work that has no request, and cleanAll drops both.
 */
package com.branovik.base.context.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.servlet.JakartaServletUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.branovik.base.context.WmsContext;
import com.branovik.base.auth.handler.JwtTokenHandler;
import com.branovik.base.service.WhCenterService;
import com.branovik.base.core.utils.BeanUtil;
import com.branovik.base.core.common.thread.ContextThread;
import com.branovik.base.core.utils.HttpUtil;
import com.branovik.base.core.util.string.StringUtil;

import io.jsonwebtoken.Claims;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class WmsContextImpl implements WmsContext, ContextThread {
    private static final Logger logger = LoggerFactory.getLogger(WmsContextImpl.class);

    public static final String OWNER_ID_KEY = "ownerId";
    public static final String PROJECT_ID_KEY = "projectId";
    /**
     * The header is named whcenterId, but the query parameter and the token claim both use
     * centerId.
     */
    public static final String WHCENTER_ID_KEY = "whcenterId";
    public static final String WHCENTER_ID_PARAM = "centerId";

    /**
     * These are per-thread overrides on a singleton bean. Values stay on a pooled thread until
     * cleared, so each set should be paired with a clear or with cleanAll.
     */
    private ThreadLocal<String> tempWhcenterId = new ThreadLocal<>();
    private ThreadLocal<String> tempProjectId = new ThreadLocal<>();
    @Resource
    JwtTokenHandler jwtTokenHandler;


    /**
     * 获取当前项目id
     */
    @Override
    public String getCurrentProjectId(boolean nullThrowException) {
        // An override wins outright. The project id has no token fallback and is read only from
        // the projectId header.
        String projectId = tempProjectId.get();
        if (StringUtil.isNotEmpty(projectId)) {
            return projectId;
        }
        HttpServletRequest request = HttpUtil.getRequest();
        if (request != null) {
            projectId = JakartaServletUtil.getHeader(request, PROJECT_ID_KEY, "UTF-8");

        }
        // StrUtil.isBlank also treats whitespace-only values as missing. With no request and no
        // override, the result is null.
        if (nullThrowException && StrUtil.isBlank(projectId)) {
            throw new RuntimeException("项目id不能为空");
        }
        return projectId;
    }

    @Override
    public String getCurrentWhcenterId(boolean nullThrowException) {
        String whcenterId = tempWhcenterId.get();
        if (StringUtil.isNotEmpty(whcenterId)) {
            return whcenterId;
        }
        // The lookup order is override, then the whcenterId header, then the centerId request
        // parameter, then the token claim. Each later source is tried only when the earlier ones
        // gave nothing.
        HttpServletRequest request = HttpUtil.getRequest();
        if (request != null) {
            whcenterId = JakartaServletUtil.getHeader(request, WHCENTER_ID_KEY, "UTF-8");
            if (StringUtil.isEmpty(whcenterId)) {
                whcenterId = request.getParameter(WHCENTER_ID_PARAM);
            }
            // The literal string undefined counts as absent, so the token claim is tried next.
            if ("undefined".equals(whcenterId)) {
                whcenterId = null;
            }
        }
        if (StringUtil.isEmpty(whcenterId)) {
            try {
                String token = HttpUtil.getToken();
                if (StringUtil.isNotEmpty(token)) {
                    // Parse errors and a non-String claim, which raises ClassCastException on the
                    // cast, both land in the catch below.
                    Claims claims = jwtTokenHandler.parseToken(token);
                    if (BeanUtil.isNotEmpty(claims) && claims.containsKey(WHCENTER_ID_PARAM)) {
                        whcenterId = (String) claims.get(WHCENTER_ID_PARAM);
                    }
                }
            } catch (Exception e) {
                // When nullThrowException is false, the failure is only logged and whcenterId
                // stays unset, so the method returns null or empty.
                if (nullThrowException) {
                    throw new RuntimeException("获取仓库信息失败：" + e.getMessage());
                } else {
                    logger.error("获取仓库信息失败：" + e.getMessage());
                }
            }
        }

        if (nullThrowException && StrUtil.isBlank(whcenterId)) {
            throw new RuntimeException("仓库id不能为空");
        }
        return whcenterId;
    }

    /**
     * 获取当前登录人所选择的仓库所属orgType
     *
     * @param nullThrowException 为空是否抛出异常
     */
    @Override
    public String getCurrentOrgType(boolean nullThrowException) {
        // The org type comes only from the orgType token claim; there is no override or header
        // source.
        String orgType = null;
        try {
            String token = HttpUtil.getToken();
            if (StringUtil.isNotEmpty(token)) {
                Claims claims = jwtTokenHandler.parseToken(token);
                if (BeanUtil.isNotEmpty(claims) && claims.containsKey("orgType")) {
                    orgType = (String) claims.get("orgType");
                }
            }
        } catch (Exception e) {
            if (nullThrowException) {
                throw new RuntimeException("获取仓库信息失败：" + e.getMessage());
            } else {
                System.out.print("获取仓库信息失败：" + e.getMessage());
            }
        }

        if (nullThrowException && StrUtil.isBlank(orgType)) {
            throw new RuntimeException("仓库id不能为空");
        }
        return orgType;
    }


    @Override
    public void setTempWhcenterId(String whcenterId) {
        this.tempWhcenterId.set(whcenterId);
    }

    @Override
    public void clearTempWhcenterId() {
        this.tempWhcenterId.remove();
    }

    @Override
    public void setTempProjectId(String projectId) {
        this.tempProjectId.set(projectId);
    }

    @Override
    public void clearTempProjectId() {
        this.tempProjectId.remove();
    }

    @Override
    public String getCurrentWhcenterCode(boolean nullThrowException) {
        // Unlike getCurrentWhcenterId, an override does not return early. It skips the header and
        // token lookups, but the id is still turned into a code below.
        String whcenterId = tempWhcenterId.get();
        HttpServletRequest request = HttpUtil.getRequest();
        if (StringUtil.isEmpty(whcenterId) && request != null) {
            whcenterId = JakartaServletUtil.getHeader(request, WHCENTER_ID_KEY, "UTF-8");
            if (StringUtil.isEmpty(whcenterId)) {
                whcenterId = request.getParameter(WHCENTER_ID_PARAM);
            }
            if ("undefined".equals(whcenterId)) {
                whcenterId = null;
            }
        }
        String orgType = "";
        if (StringUtil.isEmpty(whcenterId)) {
            try {
                String token = HttpUtil.getToken();
                if (StringUtil.isNotEmpty(token)) {
                    Claims claims = jwtTokenHandler.parseToken(token);
                    if (BeanUtil.isNotEmpty(claims) && claims.containsKey(WHCENTER_ID_PARAM)) {
                        whcenterId = (String) claims.get(WHCENTER_ID_PARAM);
                    }
                    if (BeanUtil.isNotEmpty(claims) && claims.containsKey("orgType")) {
                        orgType = (String) claims.get("orgType");
                    }
                }
            } catch (Exception e) {
                if (nullThrowException) {
                    throw new RuntimeException("获取仓库信息失败：" + e.getMessage());
                } else {
                    logger.error("获取仓库信息失败：" + e.getMessage());
                }
            }
        }

        // The code starts empty, so with no resolvable id the method returns an empty string
        // rather than null, unless it throws.
        String whcenterCode = "";
        if (StringUtil.isNotEmpty(whcenterId)) {
            // The service is fetched from the Spring context on each call rather than injected,
            // and it maps the resolved id to its code.
            WhCenterService whCenterService = SpringUtil.getBean(WhCenterService.class);
            whcenterCode = whCenterService.getCenterCodeById(whcenterId);
        }
        if (nullThrowException && StrUtil.isBlank(whcenterCode)) {
            throw new RuntimeException("仓库编码不能为空");
        }
        return whcenterCode;
    }

    @Override
    public String getTokenWhcenterId() {
        // Reads only the token claim and ignores overrides and headers. It does not rethrow
        // exceptions: failures are logged and null is returned.
        String whcenterId = null;
        try {
            String token = HttpUtil.getToken();
            if (StringUtil.isNotEmpty(token)) {
                Claims claims = jwtTokenHandler.parseToken(token);
                if (BeanUtil.isNotEmpty(claims) && claims.containsKey(WHCENTER_ID_PARAM)) {
                    whcenterId = (String) claims.get(WHCENTER_ID_PARAM);
                }
            }
        } catch (Exception e) {
            logger.error("获取仓库信息失败：" + e.getMessage());
        }
        return whcenterId;
    }

    /**
     * 清理父线程数据
     */
    @Override
    public void cleanAll() {
        // Removes both overrides for the current thread only.
        tempWhcenterId.remove();
        tempProjectId.remove();
    }
}

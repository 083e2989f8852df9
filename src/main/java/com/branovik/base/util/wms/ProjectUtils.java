/*
 * Looks up project and warehouse id lists for the current request through WmsContext and
 * ProjectUserService, both fetched with SpringUtil on each call. ProjectQueryFilterUtil turns
 * these lists into query conditions.
 */
package com.branovik.base.util.wms;

import cn.hutool.extra.spring.SpringUtil;

import com.branovik.base.context.WmsContext;
import com.branovik.base.service.ProjectUserService;
import com.branovik.base.core.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 项目工具类
 */
public class ProjectUtils {

    /**
     * 根据用户ID，返回授权项目ID集合；已选当前项目时只返回当前项目ID
     *
     * @param userId 用户ID
     * @return 项目ID集合
     */
    public static List<String> getProjectIdsByUserId(String userId) {
        WmsContext wmsContext = SpringUtil.getBean(WmsContext.class);
        String currentProjectId = wmsContext.getCurrentProjectId(false);
        // When a current project is set, userId is ignored and a one-element list that cannot be
        // modified is returned.
        if (StringUtil.isEmpty(currentProjectId)) {
            ProjectUserService projectUserService = SpringUtil.getBean(ProjectUserService.class);
            // Otherwise the service's list for userId is returned as is, so its emptiness decides
            // whether callers throw.
            return projectUserService.getProjectIdsByUserId(userId);
        }
        return Collections.singletonList(currentProjectId);

    }

    /**
     * 获取当前用户包括分仓的项目信息
     *
     * @return 项目ID集合
     * @throws Exception
     */
    public static List<String> getCompartmentProjectIdsByCurrentUser() throws Exception {
        ProjectUserService projectUserService = SpringUtil.getBean(ProjectUserService.class);
        return projectUserService.getCompartmentProjectIdsByCurrentUser();
    }

    /**
     * 获取当前用户授权的仓库ids
     *
     * @return 仓库ID集合
     */
    public static List<String> getWhcenterIds() {

        // A fresh ArrayList is built, so callers may modify the result.
        List<String> whcenterIds = new ArrayList<>();

        WmsContext wmsContext = SpringUtil.getBean(WmsContext.class);
        String currentWhcenterId = wmsContext.getCurrentWhcenterId(false);
        // The current warehouse id, when there is one, is the first entry. Duplicates
        // are kept: current W1 with authorised [W1,W2] gives [W1,W1,W2].
        if (StringUtil.isNotEmpty(currentWhcenterId)) {
            whcenterIds.add(currentWhcenterId);
        }

        ProjectUserService projectUserService = SpringUtil.getBean(ProjectUserService.class);
        // Authorised ids follow the current one, in the order the service returns them.
        whcenterIds.addAll(projectUserService.getWhcenterIdsByCurrentUser());
        return whcenterIds;
    }

}

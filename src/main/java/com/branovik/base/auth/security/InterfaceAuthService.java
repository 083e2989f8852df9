/*
 * Builds maps of authorization rules keyed by URL pattern from InterfaceAuth lists. Rules come
 * either per owner through getInterfaceAuth, or per business system through the
 * BusSystemInterfaceAuthService bean.
 */
package com.branovik.base.auth.security;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public interface InterfaceAuthService {

    /**
     * 按照所有者查询接口授权列表
     * 
     * @param owner
     */
    List<InterfaceAuth> getInterfaceAuth(String owner);

    default Map<String, List<InterfaceAuth>> loadResourceDefine(String sysCode) {

        List<InterfaceAuth> methodAuthList = getInterfaceAuth(sysCode);
        if (CollectionUtil.isEmpty(methodAuthList)) {
            return null;
        }
        return methodAuthList.stream()
                .filter(methodAuth -> StrUtil.isNotEmpty(methodAuth.getMethodRequestUrl())&& StrUtil.isNotEmpty(methodAuth.getRoleAlias()))
                .collect(Collectors.groupingBy(InterfaceAuth::getMethodRequestUrl));
    }

    default Map<String, List<InterfaceAuth>> loadResourceDefineByBusSysCode(String busSysCode) {
        // The bean is fetched from the Spring context on each call, so the context must be ready
        // and hold exactly one matching bean, or getBean throws.
        BusSystemInterfaceAuthService busSystemInterfaceAuthService = SpringUtil.getBean(BusSystemInterfaceAuthService.class);
        List<InterfaceAuth> methodAuthList = busSystemInterfaceAuthService.getInterfaceAuthByBusSysCode(busSysCode);
        if (CollectionUtil.isEmpty(methodAuthList)) {
            return null;
        }
        return methodAuthList.stream()
            .filter(methodAuth -> StrUtil.isNotEmpty(methodAuth.getMethodRequestUrl())&& StrUtil.isNotEmpty(methodAuth.getRoleAlias()))
            .collect(Collectors.groupingBy(InterfaceAuth::getMethodRequestUrl));
}
}

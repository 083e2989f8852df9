/*
 * Contract for looking up interface authorization entries by business-system code.
 */
package com.branovik.base.auth.security;

import java.util.List;

public interface BusSystemInterfaceAuthService {

    /**
     * 按照业务系统编码查询接口授权列表
     */
    List<InterfaceAuth> getInterfaceAuthByBusSysCode(String busSysCode);
}

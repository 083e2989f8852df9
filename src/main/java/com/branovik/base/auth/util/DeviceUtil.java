/*
 * Classifies the current request as pc, ipad or mobile from its User-Agent header. It falls back
 * to pc when there is no request or nothing to parse.
 */
package com.branovik.base.auth.util;

import cn.hutool.http.useragent.UserAgent;
import cn.hutool.http.useragent.UserAgentUtil;

import com.branovik.base.core.utils.HttpUtil;

import jakarta.servlet.http.HttpServletRequest;

public class DeviceUtil {

    public static final String USER_AGENT = "User-Agent";

    public final static String IPAD = "ipad";

    public final static String MOBILE = "mobile";

    public final static String PC = "pc";

    /**
     * 获取设备类型 前端可用的userAgent
     * @return 设备类型 pc | ipad | mobile
     */
    public static String getDeviceType() {
        HttpServletRequest request = HttpUtil.getRequest();
        // Without a current request the type defaults to pc.
        if (request == null) {
            return PC;
        }
        String userAgentStr = request.getHeader(USER_AGENT);
        UserAgent userAgent = UserAgentUtil.parse(userAgentStr);
        // 没有User-Agent时无法解析，按pc处理
        if (userAgent == null) {
            return PC;
        }
        // Only agents the parser flags as mobile can become ipad. A mobile agent on an iPad
        // platform gives ipad, any other mobile agent gives mobile, and everything else gives pc.
        if (userAgent.isMobile()) {
            if (userAgent.getPlatform().isIPad()) {
                return IPAD;
            }
            return MOBILE;
        }
        return PC;
    }

}

/*
 * Carries the two-step verification settings: whether the step is forced and the host used for it.
 * The host getter turns an unset host into an empty string, so callers never get null from it.
 */
package com.branovik.base.vo;

import com.branovik.base.core.util.string.StringUtil;

import io.swagger.annotations.ApiModelProperty;

public class TwoVerifyConfigVo {

    @ApiModelProperty(value = "是否强制两步认证")
    private Boolean forceTwoVerify;
    @ApiModelProperty(value = "谷歌二步验证host")
    private String host;

    public Boolean getForceTwoVerify() {
        return forceTwoVerify;
    }

    public void setForceTwoVerify(Boolean forceTwoVerify) {
        this.forceTwoVerify = forceTwoVerify;
    }

    public String getHost() {
        // Anything StringUtil.isEmpty treats as empty comes back as "".
        if (StringUtil.isEmpty(host)) {
            return "";
        }
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}

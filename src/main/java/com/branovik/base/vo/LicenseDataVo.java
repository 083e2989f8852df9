/*
 * Carries licence data: the licensed entity name, expiry text, instance count, and the monthly
 * active user limit and current usage. The setters and getters clamp the three counts so callers
 * never read a negative value or null from them.
 */
package com.branovik.base.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "LicenseDataVo", description = "授权信息，含用户月活量")
public class LicenseDataVo {


    @ApiModelProperty(value = "最大用户月活量")
    private Integer maxUserCountMonth;

    @ApiModelProperty(value = "授权主体")
    private String enterpriseName;

    @ApiModelProperty(value = "副本数量")
    private Integer instanceCount;

    @ApiModelProperty(value = "授权有效期")
    private String expireIn;

    @ApiModelProperty(value = "当前已使用用户月活量")
    private Integer userCountMonth;


    public String getExpireIn() {
        return expireIn;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    /**
     * Null and non-positive values both read as 0, so callers can compare usage against the limit
     * without null checks.
     */
    public Integer getUserCountMonth() {
        if (userCountMonth != null && userCountMonth > 0) {
            return  userCountMonth;
        } else {
            return 0;
        }
    }

    public Integer getInstanceCount() {
        if (instanceCount != null && instanceCount > 0) {
            return  instanceCount;
        } else {
            return 0;
        }
    }

    public Integer getMaxUserCountMonth() {
        if (maxUserCountMonth != null && maxUserCountMonth > 0) {
            return maxUserCountMonth;
        } else {
            return 0;
        }
    }

    public void setUserCountMonth(Integer userCountMonth) {
        // Unboxing makes a null argument throw NullPointerException; non-positive values are
        // stored as 0.
        this.userCountMonth = (userCountMonth <= 0)  ? 0 : userCountMonth;
    }

    public void setExpireIn(String expireIn) {
        this.expireIn = expireIn;
    }

    public void setInstanceCount(Integer instanceCount) {
        // Non-positive counts are stored as null, which getInstanceCount still reports as 0; for
        // example, -2 stores null and reads back 0.
        this.instanceCount = (instanceCount <= 0)  ? null : instanceCount;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public void setMaxUserCountMonth(Integer maxUserCountMonth) {
        // For example, setMaxUserCountMonth(-5) stores null and getMaxUserCountMonth() returns 0;
        // a null argument throws on unboxing.
        this.maxUserCountMonth = (maxUserCountMonth <= 0) ? null : maxUserCountMonth;
    }
}

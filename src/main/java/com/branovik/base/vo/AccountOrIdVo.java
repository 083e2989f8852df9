/*
 * Serializable, Swagger-documented holder for a single accountOrId string, set through the
 * one-argument constructor or the setter.
 */
package com.branovik.base.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(value = "AccountOrIdVo",description="账号")
public class AccountOrIdVo implements Serializable {

    /**
     * The fixed serialVersionUID keeps serialized instances readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1886067251169474582L;

    public AccountOrIdVo(){

    }

    public AccountOrIdVo(String accountOrId) {
        this.accountOrId = accountOrId;
    }

    @ApiModelProperty(value = "账号")
    String accountOrId;
    public String getAccountOrId() {
        return accountOrId;
    }

    public void setAccountOrId(String accountOrId) {
        this.accountOrId = accountOrId;
    }
}

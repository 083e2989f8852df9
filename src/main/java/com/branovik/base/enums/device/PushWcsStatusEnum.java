/*
 * Tracks the push of a record to the WCS as integer codes 0 to 2. Pushed is 1 here but 3 in
 * PushAgvStatusEnum, so a stored code must be read with the matching enum. getStatus and getDesc
 * mirror getCode and getName.
 */
package com.branovik.base.enums.device;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * @description: 推送WCS状态
 */
@DictType(type = "PUSH_WCS_STATUS",name = "wcs日志回调状态")
public enum PushWcsStatusEnum implements IDict<Integer> {
    NOT_PUSH(0,"未推送"),
    PUSHED(1,"已推送"),
    PUSH_ERROR(2,"推送异常");

    private Integer status;
    private String desc;

    PushWcsStatusEnum(Integer status,String desc){
        this.status = status;
        this.desc = desc;
    }

    @Override
    public Integer getCode() {
        return status;
    }

    @Override
    public String getName() {
        return desc;
    }

    public Integer getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }
}

/*
 * Records whether a logged WCS call succeeded or failed, registered under WCS_LOG_CALL_STATE. Each
 * code equals its constant name, and getStatus and getDesc return the same values as getCode and
 * getName.
 */
package com.branovik.base.enums.device;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * @description: wcs调用日志状态
 */
@DictType(type = "WCS_LOG_CALL_STATE",name = "wcs日志回调状态")
public enum CallStateEnum implements IDict<String> {
    SUCCESS("SUCCESS","成功"),
    FAIL("FAIL","失败");

    private String status;
    private String desc;

    CallStateEnum(String status,String desc){
        this.status = status;
        this.desc = desc;
    }

    @Override
    public String getCode() {
        return status;
    }

    @Override
    public String getName() {
        return desc;
    }

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }
}

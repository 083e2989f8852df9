/*
 * Tracks the push of a record to the AGV side as integer codes 0, 2, 3 and 4, with no entry for 1,
 * so a lookup must search by code rather than treat it as a position. getStatus and getDesc return
 * the same values as getCode and getName.
 */
package com.branovik.base.enums.device;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * @description: 推送AGV状态
 */
@DictType(type = "PUSH_AGV_STATUS",name = "wcs日志回调状态")
public enum PushAgvStatusEnum implements IDict<Integer> {
    NOT_PUSH(0,"未推送"),
	PUSHING(2,"推送中"),
	PUSHED(3,"已推送"),
	PUSH_ERROR(4,"推送异常") ;

    private Integer status;
    private String desc;

    PushAgvStatusEnum(Integer status,String desc){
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

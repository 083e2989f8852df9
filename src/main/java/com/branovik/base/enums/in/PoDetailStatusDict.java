/*
 * Status dictionary for purchase order detail lines under the DictType key poDetailStatus, with
 * integer codes spaced in steps of ten from 10 for new to 40 for cancelled.
 */
package com.branovik.base.enums.in;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "poDetailStatus", name = "采购订单明细状态")
public enum PoDetailStatusDict implements IDict<Integer> {

    NEW(10, "新单"),
    RECEIVING(20, "收货中"),
    FINISHED(30, "已完成"),
    CANCEL(40, "已取消"),
    ;

    private Integer code;
    private String name;

    PoDetailStatusDict(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

}

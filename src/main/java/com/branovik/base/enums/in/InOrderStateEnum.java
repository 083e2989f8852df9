/*
 * Inbound order states under the DictType key rkdzt, holding codes 0 to 2 as primitive ints.
 */
package com.branovik.base.enums.in;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * <pre>
 * 描述: wms-入库指令状态枚举
 * </pre>
 */
@DictType(type = "rkdzt", name = "入库单据状态")
public enum InOrderStateEnum implements IDict<Integer> {

    /**
     * 新单
     */
    NEW(0, "新单"),
    /**
     * 上架中
     */
    PUTAWAYING(1, "上架中"),
    /**
     * 已完成
     */
    FINISH(2, "已完成");

    /**
     * Held as a primitive int, so getCode boxes it to Integer for the IDict contract.
     */
    private int state;
    private String description;

    InOrderStateEnum(int state, String description) {
        this.state = state;
        this.description = description;
    }

    @Override
    public Integer getCode() {
        return this.state;
    }

    @Override
    public String getName() {
        return this.description;
    }

    /**
     * getState and getDescription return the same values as getCode and getName, the first one
     * unboxed.
     */
    public int getState() {
        return this.state;
    }

    public String getDescription() {
        return this.description;
    }
}

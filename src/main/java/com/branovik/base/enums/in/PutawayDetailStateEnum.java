/*
 * Putaway detail states under the DictType key putawayDetailState, ordered from -1 for cancelled
 * through 3 for put away. Two helpers group states: the codes still before conveying, and the
 * constants not yet finished.
 */
package com.branovik.base.enums.in;

import com.google.common.collect.Lists;
import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

import java.util.List;

/**
 * <pre>
 * 描述: wms-上架明细状态枚举
 * </pre>
 */
@DictType(type = "putawayDetailState", name = "上架状态")
public enum PutawayDetailStateEnum implements IDict<Integer> {
    /**
     * 已取消
     */
    CANCEL(-1, "已取消"),
    /**
     * 组盘中
     */
    BIND_LPN(0, "组盘中"),
    /**
     * 待上架
     */
    PUTAWAYING(1, "待上架"),
    /**
     * 输送中
     */
    DELIVERING(2, "输送中"),
    /**
     * 已上架
     */
    PUTAWAYED(3, "已上架");

    private int state;
    private String description;

    PutawayDetailStateEnum(int state, String description) {
        this.state = state;
        this.description = description;
    }

    /**
     * Returns codes [0, 1] in a new mutable list, stopping short of DELIVERING at 2.
     */
    public static List<Integer> getBeforeDelivering() {
        return Lists.newArrayList(BIND_LPN.state, PUTAWAYING.state);
    }

    /**
     * Returns constants, not codes: every state except CANCEL and PUTAWAYED; a new array is built
     * on each call, so callers may modify it.
     */
    public static PutawayDetailStateEnum[] unFinnish() {
        return new PutawayDetailStateEnum[]{BIND_LPN, PUTAWAYING, DELIVERING};
    }

    @Override
    public Integer getCode() {
        return this.state;
    }

    @Override
    public String getName() {
        return this.description;
    }

    public int getState() {
        return this.state;
    }

    public String getDescription() {
        return this.description;
    }
}

/*
 * String-coded states of a stock-count task, from draft and submit through counting to cancel,
 * complete, confirmed, review and nosubmit. COMPLETE's label reads as awaiting confirmation, so
 * its code "complete" marks a counted task not yet confirmed, distinct from "confirmed".
 */
package com.branovik.base.enums.stock;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * 盘点任务状态
 *
 */
@DictType(type = "inventoryTaskState", name = "盘点任务状态")
public enum InventoryTaskStateEnum implements IDict<String> {

    /**
     * 待提交
     */
    DRAFT("draft", "待提交"),

    /**
     * 已提交
     */
    SUBMIT("submit", "已提交"),

    /**
     * 盘点中
     */
    ING("ing", "盘点中"),

    /**
     * 取消
     */
    CANCEL("cancel", "取消"),

    /**
     * 待确认
     */
    COMPLETE("complete", "待确认"),

    /**
     * 已确认
     */
    CONFIRMED("confirmed", "已确认"),

    /**
     * 复盘
     */
    REVIEW("review", "复盘"),

    /**
     * 未提交
     */
    NOSUBMIT("nosubmit", "未提交");

    private final String code;
    private final String name;

    InventoryTaskStateEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getName() {
        return this.name;
    }

}

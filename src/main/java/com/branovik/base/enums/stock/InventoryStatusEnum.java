/*
 * String-coded statuses of a stock-count order: draft and submit, then an initial count and a
 * recount (replay), each of which can complete, be cancelled or be confirmed. ING and COMPLETE are
 * deprecated but still declared, so getByCode resolves "ing" and "complete" to them instead of
 * returning null.
 */
package com.branovik.base.enums.stock;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * 盘点单状态
 *
 */
@DictType(type = "inventoryStatus", name = "盘点单状态")
public enum InventoryStatusEnum implements IDict<String> {

    /**
     * 待提交
     */
    DRAFT("draft", "待提交"),

    /**
     * 已提交
     */
    SUBMIT("submit", "已提交"),

    /**
     * 初盘完成
     */
    INITIAL_COMPLETE("initial_complete", "初盘完成"),

    /**
     * 初盘取消
     */
    INITIAL_CANCEL("initial_cancel", "初盘取消"),

    /**
     * 初盘已确认
     */
    INITIAL_CONFIRMED("initial_confirmed", "初盘已确认"),

    /**
     * 等待复盘
     */
    WAIT_REPLAY("wait_replay", "等待复盘"),

    /**
     * 复盘完成
     */
    REPLAY_COMPLETE("replay_complete", "复盘完成"),

    /**
     * 复盘取消
     */
    REPLAY_CANCEL("replay_cancel", "复盘取消"),

    /**
     * 复盘已确认
     */
    REPLAY_CONFIRMED("replay_confirmed", "复盘已确认"),

    /**
     * 盘点中
     */
    @Deprecated
    ING("ing", "盘点中"),

    /**
     * 已完成
     */
    @Deprecated
    COMPLETE("complete", "已完成");

    private final String code;
    private final String name;

    InventoryStatusEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Scans values() in declaration order; codes are unique lower-case strings, so
     * "initial_complete" matches only INITIAL_COMPLETE, and a null or unknown code returns null.
     */
    public static InventoryStatusEnum getByCode(String code) {
        for (InventoryStatusEnum statusEnum : InventoryStatusEnum.values()) {
            if (statusEnum.getCode().equals(code)) {
                return statusEnum;
            }
        }

        return null;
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

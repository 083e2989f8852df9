/*
 * String-coded count state of a single stock record: "draft" waiting to be counted, "ing" being
 * counted, "complete" counted. The same words serve as codes in InventoryStatusEnum and
 * InventoryTaskStateEnum, so a code alone does not say which dictionary it came from.
 */
package com.branovik.base.enums.stock;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * 盘点库存状态 
 *
 */
@DictType(type = "inventoryStockState", name = "盘点库存状态")
public enum InventoryStockStateEnum implements IDict<String> {

    /**
     * 待盘点
     */
    DRAFT("draft", "待盘点"),

    /**
     * 盘点中
     */
    ING("ing", "盘点中"),

    /**
     * 已盘点
     */
    COMPLETE("complete", "已盘点");

    private final String code;
    private final String name;

    InventoryStockStateEnum(String code, String name) {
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

/*
 * String-coded kind of stock-count order: a regular count, code "normal", or a monthly count, code
 * "monthly". No getByCode is defined here, and valueOf takes the constant name such as
 * NORMAL_TYPE, not the code "normal".
 */
package com.branovik.base.enums.stock;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * 盘点单内容类型
 *
 */
@DictType(type = "takeContentType", name = "盘点单内容类型")
public enum InventoryTakeContentTypeEnum implements IDict<String> {

    /**
     * 常规盘点
     */
    NORMAL_TYPE("normal", "常规盘点"),

    /**
     * 月度盘点
     */
    MONTHLY_INVENTORY("monthly", "月度盘点");

    private final String code;
    private final String name;

    InventoryTakeContentTypeEnum(String code, String name) {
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

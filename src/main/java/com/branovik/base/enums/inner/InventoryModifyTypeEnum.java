/*
 * Chooses how a stocktaking difference is settled, either keeping the system quantity or adjusting
 * it to the counted result, stored as the codes keep and adjust.
 */
package com.branovik.base.enums.inner;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * 盘点调整类型枚举
 */
@DictType(type = "inventoryModifyType", name = "盘点调整类型")
public enum InventoryModifyTypeEnum implements IDict<String> {
    MODIFY_TYPE_KEEP("keep", "保留系统数量"),
    MODIFY_TYPE_ADJUST("adjust", "按盘点结果调整");

    private final String code;
    private final String name;

    InventoryModifyTypeEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Returns the constant whose code equals the argument exactly, so "adjust" gives
     * MODIFY_TYPE_ADJUST; no match, including null, returns null.
     */
    public static InventoryModifyTypeEnum getByCode(String code) {
        for (InventoryModifyTypeEnum value : InventoryModifyTypeEnum.values()) {
            if (value.getCode().equals(code)) {
                return value;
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

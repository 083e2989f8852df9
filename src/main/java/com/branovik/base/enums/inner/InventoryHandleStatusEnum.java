/*
 * Records whether a stocktaking discrepancy has been handled, using Y for processed and N for
 * pending, with a reverse lookup from the stored letter.
 */
package com.branovik.base.enums.inner;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * 盘点差异单处理状态
 */
@DictType(type = "inventory_handle_status", name = "盘点差异处理状态")
public enum InventoryHandleStatusEnum implements IDict<String> {
    PROCESSED("Y", "已处理"),
    UNPROCESSED("N", "待处理");

    private final String code;
    private final String name;

    InventoryHandleStatusEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Searches both constants comparing codes with equals; a lowercase "y", a null or any other
     * value yields null, so callers must check the result before use.
     */
    public static InventoryHandleStatusEnum getByCode(String code) {
        for (InventoryHandleStatusEnum value : InventoryHandleStatusEnum.values()) {
            if (value.getCode().equals(code)) {
                return value;
            }
        }
        return null;
    }
}

/*
 * Names the two kinds of stocktaking discrepancy, normal and abnormal gain or loss, and lets
 * callers turn a stored string code back into a constant.
 */
package com.branovik.base.enums.inner;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * 盘点差异类型枚举
 */
@DictType(type = "inventoryDiffType", name = "盘点差异类型")
public enum InventoryDiffTypeEnum implements IDict<String> {
    DIFF_TYPE_NORMAL("normal", "正常损益"),
    DIFF_TYPE_ANOMALY("Anomaly", "异常损益");

    private final String code;
    private final String name;

    InventoryDiffTypeEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Scans all constants for an exact, case-sensitive match, so "Anomaly" finds DIFF_TYPE_ANOMALY
     * but "anomaly" does not; an unknown or null code returns null rather than throwing.
     */
    public static InventoryDiffTypeEnum getByCode(String code) {
        for (InventoryDiffTypeEnum value : InventoryDiffTypeEnum.values()) {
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

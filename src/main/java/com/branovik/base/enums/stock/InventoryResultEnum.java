/*
 * Stock-count results: profit, correct or loss. getByDiff picks one from the sign of a quantity
 * difference, and getByCode maps a stored code back, returning null when the code is unknown.
 */
package com.branovik.base.enums.stock;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * 盘点结果
 *
 */
@DictType(type = "inventoryResult", name = "盘点结果")
public enum InventoryResultEnum implements IDict<String> {


    RESULT_PROFIT("profit", "盘盈"),

    RESULT_CORRECT("correct", "账实相符"),

    RESULT_LOSS("loss", "盘亏");

    private final String code;
    private final String name;


    InventoryResultEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * A null code matches no constant and returns null.
     */
    public static InventoryResultEnum getByCode(String code) {
        for (InventoryResultEnum inventoryResultEnum : InventoryResultEnum.values()) {
            if (inventoryResultEnum.getCode().equals(code)) {
                return inventoryResultEnum;
            }
        }

        return null;
    }

    /**
     * Returns the code, not the constant: diffQty 5 gives "profit", -3 gives "loss" and 0 gives
     * "correct".
     */
    public static String getByDiff(long diffQty) {
        if ( diffQty > 0L) {
            return RESULT_PROFIT.getCode();
        } else if (diffQty < 0L) {
            return RESULT_LOSS.getCode();
        } else {
            return RESULT_CORRECT.getCode();
        }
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

/*
 * Lists the stages of a stock move, coded 0 to 5: draft, container removal, awaiting put-away,
 * put-away in progress, completion and cancellation. Static lookups map a stored code back to a
 * constant or its label.
 */
package com.branovik.base.enums.inner;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "stockMoveState", name = "移库状态")
public enum StockMoveStateEnum implements IDict<Integer> {
    DRAFT(0,"草稿"),
    DOWN(1,"容器下架中"),
    LAUNCH(2,"物料待上架"),
    UP(3,"物料上架中"),
    COMPLETE(4,"上架完成"),
    CANCEL(5,"注销");

    private final Integer code;
    private final String name;

    StockMoveStateEnum(Integer code, String name) {
        this.code = code;
        this.name = name;
    }


    /**
     * Integer.equals compares values, so a code read back as a different Integer object still
     * matches; a null or out-of-range code such as 6 returns null.
     */
    public static StockMoveStateEnum getByCode(Integer code) {
        for (StockMoveStateEnum value : StockMoveStateEnum.values()) {
            if (value.getCode().equals(code)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Returns the label for a code, so 4 gives the put-away-complete label; returns null instead
     * of throwing when nothing matches.
     */
    public static String getName(Integer code) {
        for (StockMoveStateEnum value : StockMoveStateEnum.values()) {
            if (value.getCode().equals(code)) {
                return value.getName();
            }
        }
        return null;
    }


    @Override
    public Integer getCode() {
        return this.code;
    }

    @Override
    public String getName() {
        return this.name;
    }
}

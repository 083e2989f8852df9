/*
 * Names the four stock move routes between vertical and flat storage in each direction, with short
 * codes such as VtoF. Static lookups return the constant or its label for a code.
 */
package com.branovik.base.enums.inner;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * 立库移平库、平库移平库、平库移立库、立库移立库
 *
 */
@DictType(type = "stockMoveType", name = "移库类型")
public enum StockMoveTypeEnum implements IDict<String> {
    VERTICAL_TO_FLAT("VtoF","立库移平库"),
    FLAT_TO_FLAT("FtoF","平库移平库"),
    FLAT_TO_VERTICAL("FtoV","平库移立库"),
    VERTICAL_TO_VERTICAL("VtoV","立库移立库");

    private final String code;
    private final String name;

    StockMoveTypeEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }


    /**
     * Reads the private code field directly and matches it case-sensitively, so "vtof" finds
     * nothing; no match or null returns null.
     */
    public static StockMoveTypeEnum getByCode(String code) {
        for (StockMoveTypeEnum value : StockMoveTypeEnum.values()) {
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Static overload beside the instance getName(); "FtoV" yields the flat-to-vertical label, and
     * an unknown code yields null.
     */
    public static String getName(String code) {
        for (StockMoveTypeEnum value : StockMoveTypeEnum.values()) {
            if (value.code.equals(code)) {
                return value.name;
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

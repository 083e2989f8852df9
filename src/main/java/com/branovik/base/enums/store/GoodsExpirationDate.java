/*
 * Lists the validity-period choices for the "validityPeriod" dictionary, the only enum here with
 * Integer codes. The codes are a sequence rather than a duration: THREE_MONTHS has code 2 and
 * HALF_YEAR has code 3, with CUSTOM set apart at 9, so a month count must come from the constant
 * and not from its code.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "validityPeriod",name="有效期")
public enum GoodsExpirationDate implements IDict<Integer> {
    ONE_MONTH(1, "一个月"),
    THREE_MONTHS(2, "三个月"),
    HALF_YEAR(3, "半年"),
    ONE_YEAR(4, "一年"),
    ONE_YEAR_HALF(5, "一年半"),
    CUSTOM(9, "自定义");

    private final Integer code;
    private final String name;

    GoodsExpirationDate(Integer code, String name) {
        this.code = code;
        this.name = name;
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

/*
 * String-coded outbound stock strategies: the 1x codes cover FIFO ("10") and picking by batch
 * ("11"), and the 2x codes cover quantity order, more first ("20") or less first ("21").
 */
package com.branovik.base.enums.out;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "outstrategy", name = "出库策略")
public enum OutStrategyDict implements IDict<String> {

    /**
     * 先进先出
     */
    FIFO("10", "先进先出"),
    /**
     * 按批次出库
     */
    OUT_BY_BATCH("11", "按批次出库"),
    /**
     * 先多后少
     */
    FIRST_COMPLETE_THEN_ZERO("20", "先多后少"),
    /**
     * 先少后多
     */
    LAST_COMPLETE_THEN_ZERO("21", "先少后多");

    /**
     * Two-digit string such as "20"; no method here turns a code back into a constant.
     */
    private final String code;
    private final String name;

    OutStrategyDict(String code, String name) {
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

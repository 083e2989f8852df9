/*
 * String-coded states of a pick task: "0" not executed, "1" executed, "2" cancelled, and "9" when
 * no stock could be matched, each exposed through the IDict getters.
 */
package com.branovik.base.enums.out;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "outPickTaskStateDict", name = "拣货任务状态")
public enum OutPickTaskStateDict implements IDict<String> {

    /**
     * 未执行
     */
    UNEXECUTED("0","未执行"),
    /**
     * 已执行
     */
    EXECUTED("1","已执行"),
    /**
     * 已取消
     */
    CANCELLED("2","已取消"),

    /**
     * 未匹配到库存
     */
    NOT_FOUND_STOCK("9","未匹配到库存");

    /**
     * Held as a digit string such as "9", so it equals "9" but never the Integer 9.
     */
    private final String code;
    private final String name;

    OutPickTaskStateDict(String code, String name) {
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

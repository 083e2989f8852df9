/*
 * Integer-coded outbound order priority from L3, the most urgent, down to L0, low, declared
 * highest first; getByCode maps a code to its constant and getDescByPriority maps it to its label,
 * both scanning values() and returning null for an unknown code.
 */
package com.branovik.base.enums.out;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "outpriority", name = "出库单优先级")
public enum OutPriorityDict implements IDict<Integer> {

    /**
     * 特急
     */
    L3(3,"特急"),
    /**
     * 紧急
     */
    L2(2,"紧急"),
    /**
     * 普通
     */
    L1(1,"普通"),
    /**
     * 低
     */
    L0(0,"低");

    private final Integer code;
    private final String name;

    OutPriorityDict(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Same scan as getByCode but returns the label: priority 2 stops at L2, while 5 or null
     * matches no constant and gives null.
     */
    public static String getDescByPriority(Integer priority){
        for (OutPriorityDict dict : OutPriorityDict.values()) {
            if(dict.getCode().equals(priority)){
                return dict.getName();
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

    public static OutPriorityDict getByCode(Integer code){
        for (OutPriorityDict dict : values()) {
            if(dict.getCode().equals(code)){
                return dict;
            }
        }
        return null;
    }
}

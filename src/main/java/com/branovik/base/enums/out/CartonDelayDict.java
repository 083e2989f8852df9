/*
 * Integer-coded dictionary for carton delay: 0 for none, 1 for part of the line and 2 for the
 * whole line, each read back through the IDict code and name getters.
 */
package com.branovik.base.enums.out;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "CartonDelay", name = "是否延交")
public enum CartonDelayDict implements IDict<Integer> {

    NO(0, "不延交"),
    ANY(1, "部分延交"),
    ALL(2, "整行延交");

    private Integer code;

    private String name;

    CartonDelayDict(Integer code, String name) {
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

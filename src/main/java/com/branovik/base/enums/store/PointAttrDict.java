/*
 * Point attributes coded "0" for IN, "1" for OUT and "2" for OUTIN. They are exposed only through
 * the IDict accessors, with final fields set once in the constructor.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * 点位属性
 */
@DictType(type = "point_attr", name = "点位属性")
public enum PointAttrDict implements IDict<String> {
    IN("0", "入库"),
    OUT("1", "出库"),
    OUTIN("2", "出入库");

    private final String code;
    private final String name;


    PointAttrDict(String code, String name) {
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
}

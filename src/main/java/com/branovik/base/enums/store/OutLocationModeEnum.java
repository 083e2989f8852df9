/*
 * Outbound location modes with the lowercase codes all, main and reserve. The enum is tagged with
 * @DictType type OutLocationModeEnum and is read only through getCode and getName.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * 出库库位模式
 */
@DictType(type = "OutLocationModeEnum", name = "出库库位模式")
public enum  OutLocationModeEnum implements IDict<String> {
    ALL("all", "所有库位"),
    MAIN("main", "主库位出库"),
    RESERVE("reserve","储备库位出库");

    /**
     * Set once in the constructor; nothing in the enum assigns these fields again.
     */
    private String code;
    private String name;

    OutLocationModeEnum(String code, String name) {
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

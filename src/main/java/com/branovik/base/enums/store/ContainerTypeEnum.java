/*
 * Names three container kinds keyed by "0", "1" and "2", with the same codes and labels as
 * InContainerTypeEnum, but with no @DictType annotation and no lookup from code. getType and
 * getDescription return the same values as getCode and getName.
 */
package com.branovik.base.enums.store;

import com.branovik.base.constants.IDict;

public enum ContainerTypeEnum implements IDict<String> {
    TYPE_TRAY("0", "托盘"),
    TYPE_FRAME("1", "料框"),
    TYPE_CYCLE_BOX("2", "循环箱");

    private String type;
    private String description;

    ContainerTypeEnum(String type, String description) {
        this.type = type;
        this.description = description;
    }

    @Override
    public String getCode() {
        return this.type;
    }

    @Override
    public String getName() {
        return this.description;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

}

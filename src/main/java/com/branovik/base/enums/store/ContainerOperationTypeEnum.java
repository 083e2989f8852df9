/*
 * Defines two container moves, taking down ("down") and returning to storage ("back"), as the
 * "container_operation_type" dictionary; the type string also serves as the dictionary code.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "container_operation_type", name = "容器操作类型")
public enum ContainerOperationTypeEnum implements IDict<String> {
    CONTAINER_OPERATION_DOWN("down", "下架"),
    CONTAINER_OPERATION_BACK("back", "回库");

    private final String type;
    private final String name;

    ContainerOperationTypeEnum(String type, String name) {
        this.type = type;
        this.name = name;
    }

    @Override
    public String getCode() {
        return this.type;
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Compares getType, which holds the same value as getCode, using equals. An unknown or null
     * type returns null.
     */
    public static ContainerOperationTypeEnum getByType(String type) {
        for (ContainerOperationTypeEnum value : ContainerOperationTypeEnum.values()) {
            if (value.getType().equals(type)) {
                return value;
            }
        }
        return null;
    }

    public String getType() {
        return type;
    }

}

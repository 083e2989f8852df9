/*
 * Two-state flag recording whether packaging information has been configured, coded "0" and "1",
 * with a linear lookup that maps a stored code back to its constant.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * 成品管理-包装信息是否配置  字典枚举
 */
@DictType(type = "is_pack_conf_status", name = "成品管理包装信息是否配置")
public enum IsPackConfStatusEnum implements IDict<String> {

    /**
     * 未配置
     */
    NOT_CONFIGURED("0", "未配置"),
    /**
     * 已配置
     */
    CONFIGURED("1", "已配置");

    private final String type;
    private final String name;

    IsPackConfStatusEnum(String type, String name){
        this.type = type;
        this.name = name;
    }

    @Override
    public String getCode() {
        return type;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code equals type.
     * So getByType("1") gives CONFIGURED, while "2" or null gives null, which callers must handle.
     */
    public static IsPackConfStatusEnum getByType(String type){
        for (IsPackConfStatusEnum value : IsPackConfStatusEnum.values()) {
            if(value.getType().equals(type)) {
                return value;
            }
        }
        return null;
    }

    public String getType() {
        return type;
    }
}

/*
 * Names the two menu authorization types, warehouse and project, as dictionary entries whose code
 * is the type string and whose name is the description.
 */
package com.branovik.base.enums;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "menuAuthType", name = "菜单授权类型")
public enum MenuAuthTypeEnum implements IDict<String> {
    WAREHOUSE("warehouse", "仓库类型"),
    PROJECT("project", "项目类型");

    /**
     * 类型
     */
    private String type;
    /**
     * 描述
     */
    private String description;


    MenuAuthTypeEnum(String type, String description) {
        this.type = type;
        this.description = description;
    }

    /**
     * 根据编码取枚举
     */
    public static MenuAuthTypeEnum getByCode(String code) {
        // Compares each constant's code with a case-sensitive equals. For example, "project" gives
        // PROJECT, while "Project" or null gives null.
        for (MenuAuthTypeEnum value : MenuAuthTypeEnum.values()) {
            if (value.getCode().equals(code))
                return value;
        }
        return null;
    }

    /**
     * 获取数据字典唯一编码
     *
     * @return code
     */
    @Override
    public String getCode() {
        return this.type;
    }

    /**
     * 获取数据字典名称
     *
     * @return name
     */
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

/*
 * Defines a role's data-permission scopes as dictionary entries keyed by the type string. Each
 * scope carries a level from 0 for NONE to 4 for ALL, and per the field comment a larger level
 * means a wider scope.
 */
package com.branovik.base.enums;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "roleDataAuthType", name = "角色数据权限类型")
public enum RoleDataAuthTypeEnum implements IDict<String> {

    NONE("none", "无权限", 0),
    CREATOR("creator", "自己创建", 1),
    PROJECT_AUTH("projectAuth", "所属项目", 2),
    WAREHOUSE("warehouse", "当前仓库", 3),
    ALL("all", "所有项目", 4);

    /**
     * 类型
     */
    private String type;
    /**
     * 描述
     */
    private String description;
    /**
     * 级别，值越大，权限范围越大
     */
    private int level;

    RoleDataAuthTypeEnum(String type, String description, int level) {
        this.type = type;
        this.description = description;
        this.level = level;
    }

    /**
     * 根据编码取枚举
     */
    public static RoleDataAuthTypeEnum getByCode(String code) {
        // Does an exact, case-sensitive match on the type. For example, "projectAuth" gives
        // PROJECT_AUTH, and an unknown code or null gives null.
        for (RoleDataAuthTypeEnum value : RoleDataAuthTypeEnum.values()) {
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

    /**
     * Levels compare as plain integers, so WAREHOUSE (3) ranks above PROJECT_AUTH (2) and every
     * scope ranks above NONE (0).
     */
    public int getLevel() {
        return level;
    }
}

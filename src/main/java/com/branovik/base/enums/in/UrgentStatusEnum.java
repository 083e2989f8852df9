/*
 * Urgency flag for repacking tasks under the DictType key urgent_status, coded Y and N; getByType
 * turns a stored flag back into its constant.
 */
package com.branovik.base.enums.in;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "urgent_status", name = "翻包任务急件状态")
public enum UrgentStatusEnum implements IDict<String> {
    URGENT_YES("Y", "是"),
    URGENT_NO("N", "否"),
    ;
    /**
     * The code lives in the field type, so getCode and getType always return the same string.
     */
    private final String type;
    private final String name;
    UrgentStatusEnum(String type, String name) {
        this.type = type;
        this.name = name;
    }

    @Override
    public String getCode() { return this.type; }

    @Override
    public String getName() { return this.name; }

    /**
     * 根据类型值获取枚举
     *
     * @param type 类型值
     * @return 对应枚举,找不到时为null
     */
    public static UrgentStatusEnum getByType(String type) {
        for (UrgentStatusEnum value : UrgentStatusEnum.values()) {
            // Lowercase "y" does not match and yields null, as does a null argument.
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

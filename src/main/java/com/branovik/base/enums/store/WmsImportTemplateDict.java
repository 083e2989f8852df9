/*
 * Names the import template kinds, standard and custom, as code and display name pairs, and adds
 * getByCode to turn a stored code back into its constant.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * 导入模板类型
 *
 */
@DictType(type = "importTemplate", name = "导入模板类型")
public enum WmsImportTemplateDict implements IDict<String> {
    KIT_NO("standard", "标准模板"),
    KIT_NORMAL("custom", "自定义模板"),
    ;


    private final String code;
    private final String name;

    WmsImportTemplateDict(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * 根据编码获取枚举
     */
    public static WmsImportTemplateDict getByCode(String code) {
        // Linear scan over both constants; "custom" returns KIT_NORMAL, while "Custom" or an
        // unknown code falls through to null because equals is case-sensitive.
        for (WmsImportTemplateDict dict : values()) {
            if (dict.getCode().equals(code)) {
                return dict;
            }
        }
        // Callers must handle null; a null code also lands here, since it is only ever the
        // argument to equals.
        return null;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getName() {
        return this.name;
    }
}

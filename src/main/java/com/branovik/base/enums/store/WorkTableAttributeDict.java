/*
 * Names workbench attributes with digit-string codes 1 to 5: two repacking table sizes followed by
 * three order categories.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * 工作台属性
 *
 */
@DictType(type = "workTableAttribute", name = "工作台属性")
public enum WorkTableAttributeDict implements IDict<String> {
    /**
     * Codes are strings, so a stored value must be compared as "1", not as the integer 1.
     */
    BIG_FBT("1", "大物翻包台"),
    MIDDLE_FBT("2", "中物翻包台"),
    CK_ORDER("3", "出口订单"),
    GN_ORDER("4", "国内订单"),
    DS_ORDER("5", "电商订单"),
    ;
    private String code;
    private String name;

    WorkTableAttributeDict(String code, String name) {
        this.code = code;
        this.name = name;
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

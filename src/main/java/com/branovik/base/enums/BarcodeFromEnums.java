/*
 * Lists where a barcode came from: a stored record, a template rule or a default rule. As a
 * dictionary entry, the from value is the code and the description is the name, so getCode equals
 * getFrom and getName equals getDesc.
 */
package com.branovik.base.enums;

import com.branovik.base.constants.IDict;

/**
 * 条码来自
 */
public enum BarcodeFromEnums implements IDict<String> {

    RECORD("RECORD", "数据库记录"),
    TEMPLATE("TEMPLATE", "模版规则"),
    DEFAULT("DEFAULT", "默认规则"),
    ;

    private String from;
    private String desc;

    BarcodeFromEnums(String from, String desc) {
        this.from = from;
        this.desc = desc;
    }

    /**
     * 获取数据字典唯一编码
     *
     * @return code
     */
    @Override
    public String getCode() {
        return this.from;
    }

    /**
     * 获取数据字典名称
     *
     * @return name
     */
    @Override
    public String getName() {
        return this.desc;
    }

    public String getFrom() {
        return from;
    }

    public String getDesc() {
        return desc;
    }
}

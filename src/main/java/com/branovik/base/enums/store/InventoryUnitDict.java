/*
 * Fixed list of material units, each pairing a lowercase code with a display label. Both values
 * are read through the IDict getCode and getName methods.
 */
package com.branovik.base.enums.store;

import com.branovik.base.constants.IDict;

/**
 * 物料单位
 */
public enum InventoryUnitDict implements IDict<String> {
    GE("ge", "个"),
    ZHI("zhi", "只"),
    KE("ke", "克"),
    GEN("gen", "根"),
    HE("he", "盒"),
    JIAN("jian", "件"),
    PING("ping", "瓶"),
    TAO("tao", "套"),
    /**
     * Unlike the other constants, this label is Latin text rather than a single Chinese character.
     */
    QIANKE("qianke", "KG");

    private final String code;
    private final String name;

    InventoryUnitDict(String code, String name) {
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

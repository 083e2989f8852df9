/*
 * Thirty-one stock units of measure, each with identical code and label, mixing Chinese unit words
 * with uppercase Latin abbreviations. The enum offers no lookup of its own.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "stock_unit", name = "库存计量单位")
public enum StockUnitDict implements IDict<String> {

    /**
     * The codes and their order match UnitDict exactly, though some constant names differ, such as
     * BUNDLE here against PACK there.
     */
    PIECE("件", "件"),
    BUNDLE("包", "包"),
    SUITE("套", "套"),
    TORR("托", "托"),
    GRAM("克", "克"),
    TON("吨", "吨"),
    A("个", "个"),
    KILO("千克", "千克"),
    BOXFUL("箱", "箱"),
    /**
     * Latin abbreviations start here. BOXFUL's code "箱" and BOX's code "BOX" are distinct, so the
     * two never collide.
     */
    BAG("BAG", "BAG"),
    PIL("PIL", "PIL"),
    CAN("CAN", "CAN"),
    RO("RO", "RO"),
    BOX("BOX", "BOX"),
    PC("PC", "PC"),
    PKG("PKG", "PKG"),
    CS("CS", "CS"),
    ROL("ROL", "ROL"),
    BX("BX", "BX"),
    DR("DR", "DR"),
    SET("SET", "SET"),
    CTN("CTN", "CTN"),
    KG("KG", "KG"),
    PLT("PLT", "PLT"),
    PCS("PCS", "PCS"),
    M("M", "M"),
    DRM("DRM", "DRM"),
    BG("BG", "BG"),
    PCE("PCE", "PCE"),
    RL("RL", "RL"),
    GEN("GEN", "GEN");


    private final String code;
    private final String name;

    StockUnitDict(String code, String name) {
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

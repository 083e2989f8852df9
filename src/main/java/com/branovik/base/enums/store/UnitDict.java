/*
 * Stock units of measure with identical code and label, carrying the same thirty-one codes as
 * StockUnitDict under the dictionary type unit. It adds a lookup from code to constant.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "unit", name = "库存计量单位")
public enum UnitDict implements IDict<String> {

    /**
     * Some constant names differ from StockUnitDict, such as PACK and TONNER, while the codes stay
     * the same.
     */
    PIECE("件", "件"),
    PACK("包", "包"),
    SUITE("套", "套"),
    TORR("托", "托"),
    GRAM("克", "克"),
    TONNER("吨", "吨"),
    ONE("个", "个"),
    KILO("千克", "千克"),
    BOXFUL("箱", "箱"),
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

    UnitDict(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Linear scan with case-sensitive equals. getByCode("KG") returns KG and getByCode("千克")
     * returns KILO, but "kg" or null returns null.
     */
    public static UnitDict getByCode(String code){
        for (UnitDict dict : UnitDict.values()) {
           if (dict.getCode().equals(code)){
               return dict;
           }
        }
        return null;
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

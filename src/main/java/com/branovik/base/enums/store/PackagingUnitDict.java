/*
 * Units of measure for packaging materials: ten constants whose code and label are identical.
 * Lookups by either field return null when nothing matches.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "packagingUnit", name = "包材计量单位")
public enum PackagingUnitDict implements IDict<String> {

    ONE("个", "个"),
    FOLIO("张", "张"),
    VOLUME("卷", "卷"),
    SET("套", "套"),
    KG("公斤", "公斤"),
    PACK("包", "包"),
    BLOCK("块", "块"),
    STRIP("条", "条"),
    BOX("箱", "箱"),
    BUNCH("扎", "扎");

    private final String code;
    private final String name;

    PackagingUnitDict(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Linear scan of values() comparing codes with equals. getByValue("箱") returns BOX, while
     * reaching KG needs "公斤" rather than "KG".
     */
    public static PackagingUnitDict getByValue(String value){
        for (PackagingUnitDict packagingUnitDict : PackagingUnitDict.values()) {
            if (packagingUnitDict.getCode().equals(value)){
                return packagingUnitDict;
            }
        }
        return null;
    }

    /**
     * No constant's label differs from its code, so this gives the same result as getByValue for
     * every input.
     */
    public static PackagingUnitDict getByName(String name){
        for (PackagingUnitDict packagingUnitDict : PackagingUnitDict.values()) {
            if (packagingUnitDict.getName().equals(name)){
                return packagingUnitDict;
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

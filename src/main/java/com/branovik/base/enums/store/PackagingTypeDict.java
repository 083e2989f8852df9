/*
 * Packaging material types whose code and label are the same text, with two linear lookups that
 * return the matching constant or null.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "packagingType", name = "包材类型")
public enum PackagingTypeDict implements IDict<String> {

    BOX("箱子", "箱子"),
    BAG("袋子", "袋子"),
    CARTON("纸盒", "纸盒"),
    OTHER("其它", "其它");


    private final String code;
    private final String name;

    PackagingTypeDict(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Matches on the code with exact equals, so getByValue("纸盒") returns CARTON, while a null or
     * unknown value returns null.
     */
    public static PackagingTypeDict getByValue(String value){
        for (PackagingTypeDict packagingTypeDict : PackagingTypeDict.values()) {
            if (packagingTypeDict.getCode().equals(value)){
                return packagingTypeDict;
            }
        }
        return null;
    }

    /**
     * Every code equals its label, so this returns the same constant as getByValue for any input.
     */
    public static PackagingTypeDict getByName(String name){
        for (PackagingTypeDict packagingTypeDict : PackagingTypeDict.values()) {
            if (packagingTypeDict.getName().equals(name)){
                return packagingTypeDict;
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

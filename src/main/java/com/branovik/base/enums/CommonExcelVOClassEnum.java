/*
 * Registers the known Excel VO classes by short key and fully qualified class name. It offers
 * lookups in either direction and the set of all class names. As a dictionary entry, the key is
 * the code and the class name is the name.
 */
package com.branovik.base.enums;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * common_excel_vo_class
 * 该枚举用于枚举已存在的ExcelVO类。
 */
@DictType(type = "common_excel_vo_class", name = "ExcelVO类枚举")
public enum CommonExcelVOClassEnum implements IDict<String> {

    GOODS("wmsGoodsExcelVO", "com.branovik.store.vo.WmsGoodsExcelVO"),;

    private String key;
    private String className;

    CommonExcelVOClassEnum(String key, String className) {
        this.key = key;
        this.className = className;
    }

    /**
     * Builds a new set from values() on each call. With the single GOODS constant, the set holds
     * exactly one name.
     */
    public static Set<String> getAllClassName() {
        return Arrays.stream(CommonExcelVOClassEnum.values()).map(CommonExcelVOClassEnum::getClassName).collect(Collectors.toSet());
    }

    /**
     * Scans the constants with a case-sensitive equals. It returns null when nothing matches,
     * which includes a null argument, because equals(null) is false.
     */
    public static CommonExcelVOClassEnum getByClassName(String className) {
        for (CommonExcelVOClassEnum classEnum : values()) {
            if (classEnum.getClassName().equals(className)) return classEnum;
        }
        return null;
    }

    /**
     * Matches the key exactly, so "wmsGoodsExcelVO" finds GOODS while "WmsGoodsExcelVO" returns
     * null.
     */
    public static CommonExcelVOClassEnum getByKey(String key) {
        for (CommonExcelVOClassEnum classEnum : values()) {
            if (classEnum.getKey().equals(key)) return classEnum;
        }
        return null;
    }

    public String getKey() {
        return key;
    }

    /**
     * Changes the single shared constant, so every later getByKey and getCode call sees the new
     * key.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }


    /**
     * 获取数据字典唯一编码
     *
     * @return code
     */
    @Override
    public String getCode() {
        return key;
    }

    /**
     * 获取数据字典名称
     *
     * @return name
     */
    @Override
    public String getName() {
        return className;
    }
}

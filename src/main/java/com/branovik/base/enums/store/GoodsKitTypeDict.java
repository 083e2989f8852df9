/*
 * Defines the kit type dictionary "goodsKitType": "0" marks a non-kit item, and "1" and "2" mark
 * the two kinds of kit. getByCode maps a stored code back to its constant.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * 套件类型
 */
@DictType(type = "goodsKitType", name = "套件类型")
public enum GoodsKitTypeDict implements IDict<String> {
    KIT_NO("0", "非套件"),
    KIT_NORMAL("1", "常规套件"),
    KIT_ABNORMAL("2", "非常规套件");

    private final String code;
    private final String name;

    GoodsKitTypeDict(String code, String name) {
        this.code = code;
        this.name = name;
    }

    // 直接将code值转换为对应的枚举项
    public static GoodsKitTypeDict getByCode(String code) {
        for (GoodsKitTypeDict value : GoodsKitTypeDict.values()) {
            if (value.getCode().equals(code)) {
                return value;
            }
        }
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

/*
 * Lists the packaging levels for finished goods under the "goodsPackageType" dictionary, coded
 * "inner", "middle" and "outer". There is no code lookup, so callers match getCode themselves.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "goodsPackageType", name = "成品包装类型")
public enum GoodsPackageTypeEnum implements IDict<String> {
    INNER("inner", "内包装"),
    MIDDLE("middle", "中包装"),
    OUTER("outer", "外包装");

    private String code;
    private String name;

    GoodsPackageTypeEnum(String code, String name) {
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

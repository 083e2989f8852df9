/*
 * Lists the stocktaking document states (pending issue, in progress, completed and cancelled),
 * each a string code with a Chinese label. No reverse lookup is defined here, and CANCELLED's code
 * is upper case while the others are lower case, which matters to any exact comparison.
 */
package com.branovik.base.enums.inner;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * 盘点单状态
 */
@DictType(type = "stocktakingStatus", name = "盘点单据状态")
public enum StocktakingStatusEnum implements IDict<String> {
    DRAFT("draft", "待下发"),
    STOCKTAKING("stocktaking", "盘点中"),
    COMPLETED("completed", "已完成"),
    CANCELLED("CANCELLED", "已取消");

    private final String code;
    private final String name;

    StocktakingStatusEnum(String code, String name) {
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

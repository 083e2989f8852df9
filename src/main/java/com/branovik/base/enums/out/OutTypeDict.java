/*
 * String-coded outbound order types: sale "1", transfer "2", other "9"; the same codes and labels
 * reappear in OutTypeMerge, so a code reads the same in both dictionaries.
 */
package com.branovik.base.enums.out;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "outype", name = "出库类型")
public enum OutTypeDict implements IDict<String> {

    /**
     * 销售出库
     */
    SALE_OUT("1", "销售出库"),
    /**
     * 调拨出库
     */
    TRANSFER_OUT("2", "调拨出库"),

    OTHER_OUT("9", "其他出库");

    private final String code;
    private final String name;

    OutTypeDict(String code, String name) {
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

/*
 * String-coded branch-warehouse outbound types with codes "20" to "23"; the same codes and labels
 * appear in OutTypeMerge, where TRANSFER_OUT is named WH_TRANSFER_OUT, so a code means the same in
 * both.
 */
package com.branovik.base.enums.out;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "whoutype", name = "分仓出库类型")
public enum WhOutTypeDict implements IDict<String> {

    /**
     * 分仓调拨
     */
    TRANSFER_OUT("20", "分仓调拨"),
    /**
     * 养护品出库
     */
    MAINTAIN_PRODUCT_OUT("21", "养护品出库"),
    /**
     * 机油出库
     */
    ENGINE_OIL_OUT("22", "机油出库"),
    /**
     * 东本机油
     */
    DONGBEN_ENGINE_OIL("23", "东本机油");

    private final String code;
    private final String name;

    WhOutTypeDict(String code, String name) {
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

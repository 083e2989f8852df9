/*
 * String-coded union of outbound types: codes "1", "2" and "9" repeat OutTypeDict and "20" to "23"
 * repeat WhOutTypeDict with identical labels, so one code set covers both. It has its own
 * dictionary type key but shares OutTypeDict's display name.
 */
package com.branovik.base.enums.out;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "outTypeMerge", name = "出库类型")
public enum OutTypeMerge implements IDict<String> {

    /**
     * 销售出库
     */
    SALE_OUT("1", "销售出库"),
    /**
     * 调拨出库
     */
    TRANSFER_OUT("2", "调拨出库"),

    OTHER_OUT("9", "其他出库"),
    /**
     * 分仓调拨
     */
    WH_TRANSFER_OUT("20", "分仓调拨"),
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

    OutTypeMerge(String code, String name) {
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

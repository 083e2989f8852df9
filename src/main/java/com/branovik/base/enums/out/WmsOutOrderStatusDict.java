/*
 * String-coded outbound order statuses, listed in the order of the steps their labels name: draft,
 * waiting for pickup, picking or partly picked, picked, packing, packed, outbound and signed, with
 * cancelled last.
 */
package com.branovik.base.enums.out;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "orderStatus", name = "出库单据状态")
public enum WmsOutOrderStatusDict implements IDict<String> {

    /**
     * 草稿
     */
    DRAFT("draft", "草稿"),
    /**
     * 待拣货
     */
    PENDING_PICKUP("pendingPickup", "待拣货"),
    /**
     * 拣货中
     */
    PICKING("picking", "拣货中"),
    /**
     * 部分拣货
     */
    PART_PICKED("partPicked", "部分拣货"),
    /**
     * 拣货完成
     */
    PICKED("picked", "拣货完成"),
    /**
     * 复合装箱中
     */
    PACKING("packing", "复合装箱中"),
    /**
     * 复合装箱完成
     */
    PACKED("packed", "复合装箱完成"),
    /**
     * 已出库
     */
    OUTBOUND("outbound", "已出库"),
    /**
     * 已签收
     */
    SIGNED("signed", "已签收"),
    /**
     * 已取消
     */
    CANCELLED("cancelled", "已取消");

    /**
     * Camel-case word such as "partPicked"; letter case matters for any equals check.
     */
    private final String code;
    private final String name;

    WmsOutOrderStatusDict(String code, String name) {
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

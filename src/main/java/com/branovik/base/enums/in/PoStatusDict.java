/*
 * Purchase order status dictionary under the DictType key poStatus, coded 10 to 80 in steps of
 * ten, with two static helpers that group codes for filtering.
 */
package com.branovik.base.enums.in;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

import java.util.Arrays;
import java.util.List;

@DictType(type = "poStatus", name = "采购订单状态")
public enum PoStatusDict implements IDict<Integer> {

    DRAFT(10, "草稿"),
    SUBMIT(20, "提交"),
    RECEIVED_NOT(30, "未到货"),
    RECEIVED_ANY(40, "部分到货"),
    RECEIVED_ALL(50, "全部到货"),
    RECEIVED_OVER(60, "超额到货"),
    CANCELED_ANY(70, "部分取消"),
    CANCELED_ALL(80, "全部取消"),
    ;

    private Integer code;
    private String name;

    PoStatusDict(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Draft, submitted and not-yet-arrived all count as nothing received, giving [10, 20, 30].
     */
    public static List<Integer> getReceivedNotCodes() {
        return Arrays.asList(DRAFT.getCode(), SUBMIT.getCode(), RECEIVED_NOT.getCode());
    }

    /**
     * Over-delivery counts as fully received, giving [50, 60]; the list from Arrays.asList has a
     * fixed size.
     */
    public static List<Integer> getReceivedAllCodes() {
        return Arrays.asList(RECEIVED_ALL.getCode(), RECEIVED_OVER.getCode());
    }
}

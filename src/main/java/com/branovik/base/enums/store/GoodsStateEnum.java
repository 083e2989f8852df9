/*
 * Holds the goods quality states for the "goods_status" dictionary: good ("00") and defective
 * ("99"). Lookups run from state code or from label to the constant, and getDescByState chains the
 * code lookup into the label. Two helpers collect every code or every label into a set.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

@DictType(type = "goods_status", name = "物料状态")
public enum GoodsStateEnum implements IDict<String> {
    GOOD("00", "良品"),
    BAD("99", "不良品");

    private String state;
    private String description;

    GoodsStateEnum(String state, String description) {
        this.state = state;
        this.description = description;
    }

    /**
     * Codes are two-character strings, so "0" or "9" find nothing. Unknown or null input returns
     * null.
     */
    public static GoodsStateEnum fromState(String state) {
        for (GoodsStateEnum goodsStateEnum : GoodsStateEnum.values()) {
            if (goodsStateEnum.getState().equals(state)) {
                return goodsStateEnum;
            }
        }
        return null;
    }

    public static GoodsStateEnum fromDescription(String description) {
        for (GoodsStateEnum goodsStateEnum : GoodsStateEnum.values()) {
            if (goodsStateEnum.getDescription().equals(description)) {
                return goodsStateEnum;
            }
        }
        return null;
    }

    /**
     * Calls fromState and checks its result for null, so an unknown state returns null instead of
     * causing a NullPointerException.
     */
    public static String getDescByState(String state) {
        GoodsStateEnum goodsStateEnum = fromState(state);
        if (goodsStateEnum != null) {
            return goodsStateEnum.getDescription();
        }
        return null;
    }

    /**
     * Builds a fresh set from all constants on each call, here {"00", "99"}. A set keeps no order.
     */
    public static Set<String> allStates() {
        return Arrays.stream(GoodsStateEnum.values())
                .map(GoodsStateEnum::getState)
                .collect(Collectors.toSet());
    }

    public static Set<String> allDescriptions() {
        return Arrays.stream(GoodsStateEnum.values())
                .map(GoodsStateEnum::getDescription)
                .collect(Collectors.toSet());
    }

    @Override
    public String getCode() {
        return this.state;
    }

    @Override
    public String getName() {
        return this.description;
    }

    public String getState() {
        return state;
    }

    public String getDescription() {
        return description;
    }

}

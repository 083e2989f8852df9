/*
 * Gives the two stock move scopes, between zones or between storage locations, as the string codes
 * "1" and "2" with Chinese labels.
 */
package com.branovik.base.enums.inner;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * <pre>
 *  移库类型
 * </pre>
 *
 */
@DictType(type = "MoveType", name = "移库类型")
public enum MoveType implements IDict<String> {
    //1库区移动、2库位移动
    AREA("1", "库区移动"),
    CARGO("2", "库位移动");

    String code;
    String name;

    MoveType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Returns the string code, not a number, so comparisons must use "1" or "2".
     */
    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }
}

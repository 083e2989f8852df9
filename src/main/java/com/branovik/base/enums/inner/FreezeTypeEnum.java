/*
 * Lists the categories a freeze document can carry: defective goods, near-expiry goods, expired
 * goods and other. Each is keyed by a camelCase string code with a Chinese label, and the IDict
 * getters return the same two fields as getType and getDescription.
 */
package com.branovik.base.enums.inner;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * @Description
 * <pre>
 *   冻结分类 badGoods-不良品冻结   expiredGoods-临期货物冻结   overtimeGoods-过期货物冻结   other-其他
 * </pre>
 */
@DictType(type = "freezeType", name = "冻结单冻结类型")
public enum FreezeTypeEnum implements IDict<String> {
    BAD_GOODS("badGoods","不良品冻结"),
    EXPIRED_GOODS("expiredGoods","临期货物冻结"),
    OVERTIME_GOODS("overtimeGoods","过期货物冻结"),
    OTHER("other","其他");

    private String type;
    private String description;

    FreezeTypeEnum(String type, String description) {
        this.type = type;
        this.description = description;
    }

    /**
     * The code is the camelCase string, so OTHER gives "other" rather than the constant's name.
     */
    @Override
    public String getCode() {
        return this.type;
    }

    @Override
    public String getName() {
        return this.description;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

}

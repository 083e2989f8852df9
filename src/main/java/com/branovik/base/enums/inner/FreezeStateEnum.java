/*
 * Defines the two states of a freeze document, draft (0) and submitted (1), each pairing a numeric
 * code with a Chinese display label that both the IDict getters and the enum's own getters return.
 */
package com.branovik.base.enums.inner;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * @Description wms -> FreezeStateEnum
 * <pre>
 *  冻结单状态: 0-草稿   1-已提交
 * </pre>
 */
@DictType(type = "freezeState", name = "冻结单状态")
public enum FreezeStateEnum implements IDict<Integer> {
    DRAFT(0,"草稿"),
    SUBMITTED(1,"已提交");

    private int state;
    private String description;

    FreezeStateEnum(int state, String description) {
        this.state = state;
        this.description = description;
    }

    /**
     * Boxes the int state into the Integer the IDict contract requires, so DRAFT yields 0.
     */
    @Override
    public Integer getCode() {
        return this.state;
    }

    @Override
    public String getName() {
        return this.description;
    }

    public int getState() {
        return state;
    }

    public String getDescription() {
        return description;
    }

}

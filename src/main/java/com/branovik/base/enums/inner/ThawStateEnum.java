/*
 * Defines the two states of a thaw document, draft (0) and submitted (1), keeping an int state and
 * a Chinese label that both the IDict getters and the plain getters return.
 */
package com.branovik.base.enums.inner;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * @Description 解冻单状态
 * <pre>
 *   0-草稿   1-已提交
 * </pre>
 */
@DictType(type = "thawState", name = "解冻单状态")
public enum ThawStateEnum implements IDict<Integer> {
    DRAFT(0,"草稿"),
    SUBMITTED(1,"已提交");

    private int state;
    private String description;

    ThawStateEnum(int state, String description) {
        this.state = state;
        this.description = description;
    }

    /**
     * Autoboxes the int state, so SUBMITTED gives Integer 1.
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

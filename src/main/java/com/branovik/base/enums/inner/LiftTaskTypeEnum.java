/*
 * Distinguishes lift tasks raised by a person from those raised by an AGV; each code equals its
 * constant's name, while getName returns the Chinese label, not that name.
 */
package com.branovik.base.enums.inner;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * @Description HUMAN-人工任务  AGV-AGV任务
 */
@DictType(type = "LiftTaskType", name = "提升机任务类型")
public enum LiftTaskTypeEnum implements IDict<String> {
    HUMAN("HUMAN", "人工任务"),
    AGV("AGV", "AGV任务");

    private String code;
    private String desc;

    LiftTaskTypeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return desc;
    }
}

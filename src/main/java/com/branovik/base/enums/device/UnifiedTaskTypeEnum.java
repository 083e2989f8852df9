/*
 * Declares the unified AGV and lift task types, each a code paired with a display label, and turns
 * a raw type string into that label through a case-insensitive switch that falls back to the input
 * itself.
 */
package com.branovik.base.enums.device;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * @description: 统一任务类型
 */
@DictType(type = "UnifiedTaskType",name = "统一任务类型")
public enum UnifiedTaskTypeEnum implements IDict<String> {
    //AGV任务类型
    AGV_SINGLE("SINGLE","AGV单任务"),
    AGV_CHANNEL("CHANNEL","AGV巷道任务"),
    LIFT_HUMAN("HUMAN", "提升机人工任务"),
    LIFT_AGV("AGV", "提升机AGV任务");

    private String code;
    private String name;

    private UnifiedTaskTypeEnum(String code,String name){
        this.code = code;
        this.name = name;
    }

    /**
     * Matching ignores case, so "single" returns the AGV single-task label. Null gives null, and
     * an unknown type is returned unchanged rather than rejected.
     */
    public static String fromAgvTaskType(String taskType) {
        if (taskType == null) {
            return null;
        }
        // The case labels repeat each constant's code by hand, so a new constant needs its own
        // case here; otherwise its code falls to the default branch and comes back as the raw
        // string.
        switch (taskType.toUpperCase()) {
            case "SINGLE":
                return AGV_SINGLE.getName();
            case "CHANNEL":
                return AGV_CHANNEL.getName();
            case "HUMAN":
                return LIFT_HUMAN.getName();
            case "AGV":
                return LIFT_AGV.getName();
            default:
                return taskType;
        }
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }
}

/*
 * Identifies the kind of movement a WCS task performs, as integer codes under WCS_TASK_TYPE. Codes
 * 4 and 8 are absent, so the values are not positions, and getDesc returns the same text as
 * getName.
 */
package com.branovik.base.enums.device;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * @description: WCS任务类型枚举
 */
@DictType(type = "WCS_TASK_TYPE",name = "WCS任务类型")
public enum TaskTypeEnum implements IDict<Integer> {
    IN(1,"入库"),
    OUT(2,"出库"),
    EXCHANGE_FLOOR(3,"换层"),
    CHARGE(5,"充电"),
    MOVE(6,"移库" ),
    MOVE_POSITION(7,"移位"),
    MOVE_CROSS(9,"跨巷道移库");

    private Integer value;
    private String desc;

    private TaskTypeEnum(Integer value,String desc){
        this.value = value;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public Integer getCode() {
        return value;
    }

    @Override
    public String getName() {
        return desc;
    }
}

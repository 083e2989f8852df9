/*
 * Defines WCS task states as integer codes with display names under WCS_TASK_STATE. The codes jump
 * from 1 to 8, and TaskStepEnum copies these codes and descriptions, so changing an entry here
 * also changes the matching step.
 */
package com.branovik.base.enums.device;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * @description: WCS任务状态枚举
 */
@DictType(type = "WCS_TASK_STATE",name = "WCS任务状态")
public enum TaskStatusEnum implements IDict<Integer> {
    NEW(0,"新建"),
    NOT_START(1,"未开始"),
    START(8,"进行中"),
    FINISHED(9,"结束"),
    CANCEL(10,"取消"),
    WMS_FINISHED(11,"WMS自发结束")
    ;

    private Integer value;
    private String desc;

    private TaskStatusEnum(Integer value,String desc){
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

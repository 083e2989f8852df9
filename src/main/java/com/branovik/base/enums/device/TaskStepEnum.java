/*
 * Lists the finer steps of a WCS task under WCS_TASK_STEP. The first six entries take their code
 * and description from TaskStatusEnum, and the rest add conveyor, stacker crane, RGV and lift
 * stages in the free numbers.
 */
package com.branovik.base.enums.device;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * @description: WCS任务步骤枚举
 */
@DictType(type = "WCS_TASK_STEP",name = "WCS任务步骤")
public enum TaskStepEnum implements IDict<Integer> {
    /**
     * Reading TaskStatusEnum here initializes that enum first, so NEW gets 0 and "新建" and START
     * gets 8 and "进行中".
     */
    NEW(TaskStatusEnum.NEW.getCode(), TaskStatusEnum.NEW.getDesc()),
    NOT_START(TaskStatusEnum.NOT_START.getCode(), TaskStatusEnum.NOT_START.getDesc()),

    START(TaskStatusEnum.START.getCode(), TaskStatusEnum.START.getDesc()),

    FINISHED(TaskStatusEnum.FINISHED.getCode(), TaskStatusEnum.FINISHED.getDesc()),

    CANCEL(TaskStatusEnum.CANCEL.getCode(), TaskStatusEnum.CANCEL.getDesc()),
    WMS_FINISHED(TaskStatusEnum.WMS_FINISHED.getCode(), TaskStatusEnum.WMS_FINISHED.getDesc()),

    /**
     * New codes must avoid 0, 1 and 8 to 11, which the copied statuses use; steps 2 to 7 fill the
     * gap between NOT_START and START.
     */
    MOVE_START(12,"堆垛机移库执行中"),
    IN_PIPELINE_EXEC(2,"输送线入库执行中"),
    IN_PIPELINE_FINISHED(3,"输送线入库完成"),
    IN_STACK_EXEC(4,"堆垛机入库执行中"),
    OUT_STACK_EXEC(5,"堆垛机出库执行中"),
    OUT_STACK_FINISHED(6,"堆垛机出库完成"),
    OUT_PIPELINE_EXEC(7,"输送线出库执行中"),
    OUT_EMPTY_CANCEL(20,"空出异常取消"),
    OUT_BLOCKED_CANCEL(21,"出库取货被挡"),
    RGV_START(30,"RGV新建任务"),
    RGV_WORKING(31,"RGV任务执行中"),
    RGV_FINISHED(32,"RGV任务完成"),
    LIFT_START(40,"提升机新建任务"),
    LIFT_WORKING(41,"提升机任务执行中"),
    LIFT_FINISHED(42,"提升机任务完成"),
    STACK_MOVE_POSITION_START(50,"堆垛机移位执行中")
    ;

    private Integer value;
    private String desc;

    private TaskStepEnum(Integer value,String desc){
        this.value = value;
        this.desc = desc;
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

/*
 * Tracks a lift task through new, applied, running and finished, plus a cancelled state coded -1,
 * and offers the set of codes that still count as open.
 */
package com.branovik.base.enums.inner;

import com.google.common.collect.Lists;
import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

import java.util.List;

/**
 * @Description
 * <pre>
 *  0-新建   1-已申请任务   2-执行中  3-已完成  -1 已取消
 * </pre>
 */
@DictType(type = "LiftTaskState", name = "提升机任务")
public enum LiftTaskStateEnum implements IDict<Integer> {
    NEW(0,"新建"),
    APPLIED(1,"已申请任务"),
    WORKING(2,"执行中"),
    FINISH(3,"已完成"),
    CANCEL(-1,"已取消");

    private Integer state;
    private String description;

    LiftTaskStateEnum(Integer state, String description) {
        this.state = state;
        this.description = description;
    }

    /**
     * Builds a fresh mutable list [0, 1, 2] on each call and leaves out FINISH (3) and CANCEL
     * (-1), so callers can filter for open tasks or change the list without affecting other
     * callers.
     */
    public static List<Integer> unFinished() {
        return Lists.newArrayList(NEW.state, APPLIED.state, WORKING.state);
    }

    @Override
    public Integer getCode() {
        return this.state;
    }

    @Override
    public String getName() {
        return this.description;
    }

    public Integer getState() {
        return state;
    }

    public String getDescription() {
        return description;
    }

}

/*
 * Maps AGV task states to dictionary entries under AGV_TASK_STATE, where getCode returns the
 * stored status string and getName its display label.
 */
package com.branovik.base.enums.device;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * @description: agv任务状态
 */
@DictType(type = "AGV_TASK_STATE",name = "AGV任务状态")
public enum AgvTaskStatusEnum implements IDict<String> {
	    NEW("new","新建"),
	    Building("Building","未提交"),
	    Created("Created","已提交"),
	    Assigned("Assigned","已派车"),
	    Failed("Failed","失败"),
	    Done("Done","完成"),
	    Cancelled("Cancelled","取消"),
        WMS_FINISHED("wmsFinished","wms自发结束");

	    /**
	     * Codes differ in case: NEW stores "new" and WMS_FINISHED "wmsFinished" while the rest
	     * match their constant names, so string comparisons against these codes must use this
	     * exact spelling.
	     */
	    private String value;
	    private String desc;

	    private AgvTaskStatusEnum(String value,String desc){
	        this.value = value;
	        this.desc = desc;
	    }

	    @Override
	    public String getCode() {
	        return value;
	    }

	    @Override
	    public String getName() {
	        return desc;
	    }
	}

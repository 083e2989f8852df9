/*
 * Holds one execution record of a scheduled job for the sys_job_log table, with MyBatis-Plus
 * mapping each field to the column named in its annotation. The state constants tell success from
 * failure. The field constructor fills every column but the id in one call, and the no-argument
 * constructor and setters serve row mapping.
 */
package com.branovik.base.quartz.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.BaseModel;

import java.time.LocalDateTime;

/**
 * 定时任务执行日志: one row per job run (schema in sql/quartz/sys_job_log.sql).
 */
@TableName("sys_job_log")
public class SysJobLog extends BaseModel<SysJobLog> {

	private static final long serialVersionUID = 1L;

	/** 执行成功 */
	public static final Integer STATE_YES = 1;

	/** 执行失败 */
	public static final Integer STATE_NO = 0;

	/**
	 * With ASSIGN_ID, MyBatis-Plus generates the id on insert when it is null; neither constructor
	 * sets it.
	 */
	@TableId(value = "id_", type = IdType.ASSIGN_ID)
	private String id;

	@TableField("job_name_")
	private String jobName;

	@TableField("trigger_name_")
	private String triggerName;

	@TableField("start_time_")
	private LocalDateTime startTime;

	@TableField("end_time_")
	private LocalDateTime endTime;

	/** The success message, or the root cause of the failure. */
	@TableField("content_")
	private String content;

	/**
	 * The constants above give its values: 1 for a success, 0 for a failure.
	 */
	@TableField("state_")
	private Integer state;

	/** Whole seconds. */
	@TableField("run_time_")
	private Long runTime;

	public SysJobLog() {
	}

	/**
	 * runTime arrives as a primitive long and is boxed, so this path cannot store a null run time;
	 * the caller works it out, e.g. a run from 10:00:00 to 10:00:05 passes 5.
	 */
	public SysJobLog(String jobName, String triggerName, LocalDateTime startTime, LocalDateTime endTime,
			String content, Integer state, long runTime) {
		this.jobName = jobName;
		this.triggerName = triggerName;
		this.startTime = startTime;
		this.endTime = endTime;
		this.content = content;
		this.state = state;
		this.runTime = runTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getTriggerName() {
		return triggerName;
	}

	public void setTriggerName(String triggerName) {
		this.triggerName = triggerName;
	}

	public LocalDateTime getStartTime() {
		return startTime;
	}

	public void setStartTime(LocalDateTime startTime) {
		this.startTime = startTime;
	}

	public LocalDateTime getEndTime() {
		return endTime;
	}

	public void setEndTime(LocalDateTime endTime) {
		this.endTime = endTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Long getRunTime() {
		return runTime;
	}

	public void setRunTime(Long runTime) {
		this.runTime = runTime;
	}
}

package com.branovik.base.quartz.model;

/**
 * A job to schedule: the job class run by a cron trigger, both named by the job code.
 */
public class SchedulerVo {

	/** Name of the job and of its trigger. */
	private String jobCode;

	/** Group of the job and of its trigger; Quartz's DEFAULT when null. */
	private String jobGroup;

	/** Fully qualified name of a {@link org.quartz.Job} class. */
	private String jobClass;

	private String cronExpression;

	private String description;

	/** Optional JSON object, put into the job's JobDataMap. */
	private String jobData;

	public String getJobCode() {
		return jobCode;
	}

	public void setJobCode(String jobCode) {
		this.jobCode = jobCode;
	}

	public String getJobGroup() {
		return jobGroup;
	}

	public void setJobGroup(String jobGroup) {
		this.jobGroup = jobGroup;
	}

	public String getJobClass() {
		return jobClass;
	}

	public void setJobClass(String jobClass) {
		this.jobClass = jobClass;
	}

	public String getCronExpression() {
		return cronExpression;
	}

	public void setCronExpression(String cronExpression) {
		this.cronExpression = cronExpression;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getJobData() {
		return jobData;
	}

	public void setJobData(String jobData) {
		this.jobData = jobData;
	}
}

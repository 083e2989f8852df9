/*
 * Maps one row of the Quartz job-details table, every column kept as a String with no parsing;
 * JobDetailsManagerImpl queries it by schedName and jobName to tell whether a job exists.
 */
package com.branovik.base.quartz.model;

import com.baomidou.mybatisplus.annotation.TableName;

/**
 * A row of Quartz's job-details table (JDBC job store, default table prefix QRTZ_).
 */
@TableName("QRTZ_JOB_DETAILS")
public class JobDetails {

	/**
	 * Name of the scheduler that owns the row; several schedulers can share the table, so
	 * existence checks filter on it.
	 */
	private String schedName;

	/**
	 * Matched against a job code; Quartz keys a job by scheduler name, name and group together, so
	 * one name can appear in several groups.
	 */
	private String jobName;

	private String jobGroup;

	private String description;

	private String jobClassName;

	/**
	 * This flag and the ones after it hold the column text as read; nothing here turns them into
	 * booleans.
	 */
	private String isDurable;

	private String isNonconcurrent;

	private String isUpdateData;

	private String requestsRecovery;

	public String getSchedName() {
		return schedName;
	}

	public void setSchedName(String schedName) {
		this.schedName = schedName;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getJobGroup() {
		return jobGroup;
	}

	public void setJobGroup(String jobGroup) {
		this.jobGroup = jobGroup;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getJobClassName() {
		return jobClassName;
	}

	public void setJobClassName(String jobClassName) {
		this.jobClassName = jobClassName;
	}

	public String getIsDurable() {
		return isDurable;
	}

	public void setIsDurable(String isDurable) {
		this.isDurable = isDurable;
	}

	public String getIsNonconcurrent() {
		return isNonconcurrent;
	}

	public void setIsNonconcurrent(String isNonconcurrent) {
		this.isNonconcurrent = isNonconcurrent;
	}

	public String getIsUpdateData() {
		return isUpdateData;
	}

	public void setIsUpdateData(String isUpdateData) {
		this.isUpdateData = isUpdateData;
	}

	public String getRequestsRecovery() {
		return requestsRecovery;
	}

	public void setRequestsRecovery(String requestsRecovery) {
		this.requestsRecovery = requestsRecovery;
	}
}

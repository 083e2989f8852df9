package com.branovik.base.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Data;

/**
 * A job for the xxl-job admin, sent by XxlJobUtil as its form fields; fields not set are not sent.
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class XxlJobInfo {

	private Integer id;
	private Integer jobGroup;
	private String jobDesc;
	private String author;
	private String alarmEmail;
	private String scheduleType;
	private String scheduleConf;
	private String misfireStrategy;
	private String executorRouteStrategy;
	private String executorHandler;
	private String executorParam;
	private String executorBlockStrategy;
	private Integer executorTimeout;
	private Integer executorFailRetryCount;
	private String glueType;
	private String glueSource;
	private String glueRemark;
	private String childJobId;
	private Integer triggerStatus;
}

/*
 * Declares the sink that receives one log record for each finished job run.
 */
package com.branovik.base.quartz.api;

import com.branovik.base.quartz.model.SysJobLog;

/**
 * 定时任务执行日志接口
 */
public interface IJobLogService {

	void createLog(SysJobLog sysJobLog);

}

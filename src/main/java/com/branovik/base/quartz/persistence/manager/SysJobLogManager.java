/*
 * Joins the generic SysJobLog manager with IJobLogService, so one bean offers both CRUD and the
 * job-log sink.
 */
package com.branovik.base.quartz.persistence.manager;

import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.branovik.base.quartz.api.IJobLogService;
import com.branovik.base.quartz.model.SysJobLog;

public interface SysJobLogManager extends BaseManager<SysJobLog>, IJobLogService {
}

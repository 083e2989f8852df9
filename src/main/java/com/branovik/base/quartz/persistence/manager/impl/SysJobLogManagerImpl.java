/*
 * Implements the job-log sink by saving each SysJobLog through the create method inherited from
 * the base manager.
 */
package com.branovik.base.quartz.persistence.manager.impl;

import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.branovik.base.quartz.model.SysJobLog;
import com.branovik.base.quartz.persistence.dao.SysJobLogDao;
import com.branovik.base.quartz.persistence.manager.SysJobLogManager;

public class SysJobLogManagerImpl extends BaseManagerImpl<SysJobLogDao, SysJobLog> implements SysJobLogManager {

    @Override
    public void createLog(SysJobLog sysJobLog) {
        // Passes the record straight through, adding no checks or field defaults here.
        create(sysJobLog);
    }
}

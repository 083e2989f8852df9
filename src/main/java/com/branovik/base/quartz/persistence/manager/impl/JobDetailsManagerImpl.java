/*
 * Checks whether a job exists by querying the Quartz job-details table through JobDetailsDao, and
 * creates jobs by turning a SchedulerVo into a job class and a data map for SchedulerService. Both
 * paths rely on SchedulerService, whose scheduler name scopes the query.
 */
package com.branovik.base.quartz.persistence.manager.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.core.utils.JsonUtil;
import com.branovik.base.quartz.model.JobDetails;
import com.branovik.base.quartz.model.SchedulerVo;
import com.branovik.base.quartz.persistence.dao.JobDetailsDao;
import com.branovik.base.quartz.persistence.manager.JobDetailsManager;
import com.branovik.base.quartz.persistence.manager.SchedulerService;

import jakarta.annotation.Resource;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.quartz.Job;

/**
 * Jobs of the JDBC job store: existence is read from its job-details table, new jobs go through
 * the scheduler.
 */
public class JobDetailsManagerImpl implements JobDetailsManager {

    @Resource
    private JobDetailsDao jobDetailsDao;

    @Resource
    private SchedulerService schedulerService;

    /**
     * Whether this application's scheduler holds a job named jobCode, in any group.
     */
    @Override
    public boolean isJobExists(String jobCode) {
        // Filtering on the scheduler name keeps rows of other schedulers that share the table from
        // counting.
        return jobDetailsDao.exists(Wrappers.<JobDetails>lambdaQuery()
                .eq(JobDetails::getSchedName, schedulerService.getSchedulerName())
                .eq(JobDetails::getJobName, jobCode));
    }

    @Override
    public void addJob(SchedulerVo schedulerVo) throws IOException, ClassNotFoundException {
        // Throws ClassNotFoundException for an unknown name and ClassCastException for a class
        // that is not a Job, both before anything is scheduled.
        Class<? extends Job> jobClass = Class.forName(schedulerVo.getJobClass()).asSubclass(Job.class);
        // Null or blank job data becomes an empty map; otherwise the text must parse as a JSON
        // object, or toBean's IOException propagates and nothing is scheduled.
        Map<?, ?> jobData = StringUtils.isBlank(schedulerVo.getJobData()) ? Map.of()
                : JsonUtil.toBean(schedulerVo.getJobData(), Map.class);
        schedulerService.addJob(schedulerVo.getJobCode(), schedulerVo.getJobGroup(), jobClass,
                schedulerVo.getCronExpression(), schedulerVo.getDescription(), jobData);
    }
}

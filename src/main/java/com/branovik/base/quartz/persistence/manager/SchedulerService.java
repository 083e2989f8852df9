package com.branovik.base.quartz.persistence.manager;

import com.branovik.base.core.common.exception.bean.SystemException;

import jakarta.annotation.Resource;

import java.util.Map;

import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;

/**
 * Schedules jobs on the application's Quartz {@link Scheduler}.
 */
public class SchedulerService {

    @Resource
    private Scheduler scheduler;

    /**
     * The scheduler's name, which keys its rows in the Quartz tables.
     */
    public String getSchedulerName() {
        try {
            return scheduler.getSchedulerName();
        } catch (SchedulerException e) {
            throw new SystemException(e.getMessage(), e);
        }
    }

    /**
     * Schedules the job class under jobCode/jobGroup with a cron trigger of the same name; an
     * existing job of that name is not replaced (Quartz refuses it).
     */
    public void addJob(String jobCode, String jobGroup, Class<? extends Job> jobClass, String cronExpression,
            String description, Map<?, ?> jobData) {
        JobDetail jobDetail = JobBuilder.newJob(jobClass).withIdentity(jobCode, jobGroup)
                .withDescription(description).usingJobData(new JobDataMap(jobData)).build();
        Trigger trigger = TriggerBuilder.newTrigger().withIdentity(jobCode, jobGroup)
                .withSchedule(CronScheduleBuilder.cronSchedule(cronExpression)).build();
        try {
            scheduler.scheduleJob(jobDetail, trigger);
        } catch (SchedulerException e) {
            throw new SystemException("Job " + jobCode + " could not be scheduled: " + e.getMessage(), e);
        }
    }
}

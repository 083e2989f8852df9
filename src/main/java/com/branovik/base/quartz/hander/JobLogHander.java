/*
 * Times a job run and records how it ended. before() stores the start time in a thread-local, and
 * after() reads and clears it, builds a success or failure SysJobLog, and passes it to the
 * IJobLogService bean looked up through AppUtil. before() must run first on the same thread, or
 * after() reads a null start time.
 */
package com.branovik.base.quartz.hander;

import cn.hutool.core.date.LocalDateTimeUtil;

import com.branovik.base.core.utils.AppUtil;
import com.branovik.base.quartz.api.IJobLogService;
import com.branovik.base.quartz.model.SysJobLog;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.quartz.JobExecutionContext;
import org.quartz.Trigger;

/**
 * Job 日志记录接口
 *
 */
public interface JobLogHander {

    /**
     * Interface fields are implicitly static, so every implementing job shares this one holder,
     * while each thread sees only its own start time.
     */
    ThreadLocal<LocalDateTime> threadLocal = new ThreadLocal<LocalDateTime>();

    /**
     * 前置处理
     */
    default void before() {
        threadLocal.set(LocalDateTime.now());
    }

    /**
     * 后置处理
     */
    default void after(JobExecutionContext context, Exception e) {
        LocalDateTime startTime = threadLocal.get();
        // Cleared straight after reading so a pooled worker thread does not carry the value into
        // its next job.
        threadLocal.remove();

        String jobName = context.getJobDetail().getKey().getName();
        // This fallback name is kept when the context carries no trigger.
        String trigName = "directExec";
        Trigger trig = context.getTrigger();
        if(trig != null) {
            trigName = trig.getKey().getName();
        }
        LocalDateTime endTime = LocalDateTime.now();
        // Counts whole seconds, truncated, so a 1.9 second run is logged as 1.
        long runTime = LocalDateTimeUtil.between(startTime, endTime, ChronoUnit.SECONDS);
        String content = "任务执行成功!";
        Integer state = SysJobLog.STATE_YES;
        if(e != null) {
            // On failure the log keeps only the root cause's message in place of the success text.
            content = ExceptionUtils.getRootCauseMessage(e);
            state = SysJobLog.STATE_NO;
        }
        SysJobLog jobLog = new SysJobLog(jobName, trigName, startTime, endTime, content, state, runTime);
        AppUtil.getBean(IJobLogService.class).createLog(jobLog);
    }
}

/*
 * Counterpart of the non-concurrent base job that Quartz may run concurrently: execute times the
 * subclass's executeJob and logs success or failure.
 */
package com.branovik.base.quartz.hander;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public abstract class QuartzJobExecution implements Job, JobLogHander {

    public abstract void executeJob(JobExecutionContext context) throws Exception;

    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
        try {
            before();
            executeJob(context);
            after(context, null);
        } catch (Exception e) {
            // The exception is logged and swallowed rather than passed back to Quartz.
            after(context, e);
        }

    }
}

/*
 * Base job that Quartz will not run concurrently for the same job detail. Subclasses put their
 * work in executeJob, and execute wraps it with timing and logging.
 */
package com.branovik.base.quartz.hander;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;

/**
 * 在 Quartz 中，有一个注解 @DisallowConcurrentExecution，如果加在Job实现类上面就是表示不允许并发执行。
 *
 */
@DisallowConcurrentExecution
public abstract class QuartzDisallowConcurrentExecution implements Job, JobLogHander {

    public abstract void executeJob(JobExecutionContext context) throws Exception;


    @Override
    public void execute(JobExecutionContext context) {
        try {
            before();
            executeJob(context);
            after(context, null);
        } catch (Exception e) {
            // Exceptions are logged here, not rethrown.
            after(context, e);
        }

    }
}

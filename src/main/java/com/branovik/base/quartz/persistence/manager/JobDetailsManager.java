/*
 * Declares a check for whether a job code exists, and an operation that adds a job described by a
 * SchedulerVo.
 */
package com.branovik.base.quartz.persistence.manager;

import com.branovik.base.quartz.model.SchedulerVo;

import java.io.IOException;

public interface JobDetailsManager {

    boolean isJobExists(String jobCode);

    void addJob(SchedulerVo schedulerVo) throws IOException, ClassNotFoundException;
}

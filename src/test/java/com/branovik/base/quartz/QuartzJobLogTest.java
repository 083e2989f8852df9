/*
 * Runs jobs on the Quartz JDBC job store and checks the SysJobLog rows written around them by the
 * QuartzJobExecution and QuartzDisallowConcurrentExecution base classes. runOnce schedules a job
 * with a one-shot trigger named after it plus "_trigger", then awaitLog polls the log manager for
 * up to 30 seconds until a row with that job name appears. The third test adds a per-second cron
 * job through JobDetailsManager. clean() deletes that job and removes every log whose job name
 * starts with "qz_", so all names used here carry that prefix.
 */
package com.branovik.base.quartz;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.awaitility.Awaitility.await;

import com.branovik.base.core.common.exception.bean.SystemException;
import com.branovik.base.quartz.hander.QuartzDisallowConcurrentExecution;
import com.branovik.base.quartz.hander.QuartzJobExecution;
import com.branovik.base.quartz.model.SchedulerVo;
import com.branovik.base.quartz.model.SysJobLog;
import com.branovik.base.quartz.persistence.manager.JobDetailsManager;
import com.branovik.base.quartz.persistence.manager.SysJobLogManager;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.TriggerBuilder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Jobs on the JDBC job store in MariaDB, the tables from the Quartz jar's script and the part's.
 */
@SpringBootTest(properties = { "spring.quartz.job-store-type=jdbc", "spring.quartz.jdbc.initialize-schema=always",
		"spring.quartz.scheduler-name=qz_test", "spring.sql.init.mode=always",
		"spring.sql.init.schema-locations=classpath:sql/quartz/sys_job_log.sql" })
class QuartzJobLogTest {

	// The 1100 ms sleep makes the run measurable. The log is expected to record a run time of 1
	// and a start-to-end gap between 1 and 2 seconds.
	public static class QzOkJob extends QuartzJobExecution {
		@Override
		public void executeJob(JobExecutionContext context) throws Exception {
			Thread.sleep(1100);
		}
	}

	// Throws a wrapper exception around an IOException. The log is expected to keep only the root
	// cause, as its simple class name, a colon, and its message.
	public static class QzFailJob extends QuartzDisallowConcurrentExecution {
		@Override
		public void executeJob(JobExecutionContext context) throws Exception {
			throw new IllegalStateException("qz wrapper", new IOException("qz disk gone"));
		}
	}

	@Autowired
	Scheduler scheduler;
	@Autowired
	SysJobLogManager sysJobLogManager;
	@Autowired
	JobDetailsManager jobDetailsManager;
	@Autowired
	JdbcTemplate jdbc;

	@AfterEach
	void clean() throws Exception {
		// one-shot jobs remove themselves once run; the cron job stays until deleted
		scheduler.deleteJob(JobKey.jobKey("qz_added"));
		// likeRight makes this a prefix match ("qz_%"), so it clears logs from every job this
		// class ran.
		sysJobLogManager.lambdaUpdate().likeRight(SysJobLog::getJobName, "qz_").remove();
	}

	SysJobLog runOnce(String name, Class<? extends Job> jobClass) throws Exception {
		scheduler.scheduleJob(JobBuilder.newJob(jobClass).withIdentity(name).build(),
				TriggerBuilder.newTrigger().withIdentity(name + "_trigger").startNow().build());
		return awaitLog(name);
	}

	SysJobLog awaitLog(String name) {
		// The supplier re-queries until the predicate sees a non-empty list, then the first row is
		// returned. A cron job may already have logged several rows by the time this returns.
		return await().atMost(Duration.ofSeconds(30)).until(
				() -> sysJobLogManager.lambdaQuery().eq(SysJobLog::getJobName, name).list(), l -> !l.isEmpty()).get(0);
	}

	@Test
	void jobRunFromATriggerLeavesItsLog() throws Exception {
		SysJobLog log = runOnce("qz_ok", QzOkJob.class);
		assertThat(log.getTriggerName()).isEqualTo("qz_ok_trigger");
		assertThat(log.getState()).isEqualTo(SysJobLog.STATE_YES);
		// The content is expected to be the base class's fixed success text.
		assertThat(log.getContent()).isEqualTo("任务执行成功!");
		assertThat(log.getRunTime()).isEqualTo(1L);
		assertThat(Duration.between(log.getStartTime(), log.getEndTime())).isBetween(Duration.ofSeconds(1),
				Duration.ofSeconds(2));
	}

	@Test
	void failingJobLeavesItsRootCauseAndStateNo() throws Exception {
		SysJobLog log = runOnce("qz_fail", QzFailJob.class);
		assertThat(log.getState()).isEqualTo(SysJobLog.STATE_NO);
		assertThat(log.getContent()).isEqualTo("IOException: qz disk gone");
		// A job that fails at once is expected to record a run time of 0.
		assertThat(log.getRunTime()).isZero();
	}

	@Test
	void addJobSchedulesACronJobThatRunsAndIsKnownByItsCode() throws Exception {
		SchedulerVo vo = new SchedulerVo();
		vo.setJobCode("qz_added");
		vo.setJobClass(QzFailJob.class.getName());
		// This cron fires every second, so the job keeps running and logging until clean() deletes
		// it. The JSON in jobData is expected to become entries in the job's data map.
		vo.setCronExpression("* * * * * ?");
		vo.setJobData("{\"qz_key\":\"v\"}");
		assertThat(jobDetailsManager.isJobExists("qz_added")).isFalse();

		jobDetailsManager.addJob(vo);
		assertThat(jobDetailsManager.isJobExists("qz_added")).isTrue();
		// A made-up code is not reported as existing.
		assertThat(jobDetailsManager.isJobExists("qz_unknown")).isFalse();
		// a job of another scheduler sharing the tables is not this application's
		jdbc.update("INSERT INTO QRTZ_JOB_DETAILS (SCHED_NAME, JOB_NAME, JOB_GROUP, JOB_CLASS_NAME, IS_DURABLE,"
				+ " IS_NONCONCURRENT, IS_UPDATE_DATA, REQUESTS_RECOVERY) VALUES (?, ?, ?, ?, '0', '0', '0', '0')",
				"qz_other", "qz_elsewhere", "DEFAULT", QzOkJob.class.getName());
		// Job rows stored under another scheduler name in the same tables are not counted, so
		// isJobExists looks only at this scheduler's jobs.
		assertThat(jobDetailsManager.isJobExists("qz_elsewhere")).isFalse();
		assertThat(scheduler.getJobDetail(JobKey.jobKey("qz_added")).getJobDataMap()).containsEntry("qz_key", "v");
		// Jobs added through addJob have a trigger named after the job code itself, unlike
		// runOnce's "_trigger" suffix.
		assertThat(awaitLog("qz_added").getTriggerName()).isEqualTo("qz_added");
		// the same code again is refused, not replaced
		assertThatThrownBy(() -> jobDetailsManager.addJob(vo)).isInstanceOf(SystemException.class);
	}
}

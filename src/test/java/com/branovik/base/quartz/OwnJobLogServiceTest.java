/*
 * Checks that when the application defines its own IJobLogService bean, job logs go there and the
 * default sys_job_log table gets nothing. The test config's bean appends each SysJobLog to the
 * static LOGS list. The test schedules QzOkJob once, waits up to 30 seconds for a log to arrive,
 * then checks that exactly one entry came for job "qz_own" with STATE_YES and that sys_job_log
 * holds no row for it.
 */
package com.branovik.base.quartz;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import com.branovik.base.quartz.QuartzJobLogTest.QzOkJob;
import com.branovik.base.quartz.api.IJobLogService;
import com.branovik.base.quartz.model.SysJobLog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.quartz.JobBuilder;
import org.quartz.Scheduler;
import org.quartz.TriggerBuilder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * An application's own IJobLogService takes the logs; the default table gets none.
 */
@SpringBootTest(properties = { "spring.quartz.scheduler-name=qz_own_log", "spring.sql.init.mode=always",
		"spring.sql.init.schema-locations=classpath:sql/quartz/sys_job_log.sql" })
class OwnJobLogServiceTest {

	// Static so the bean's method reference and the test share one list. CopyOnWriteArrayList lets
	// a Quartz worker thread add entries while the test thread polls isEmpty().
	static final List<SysJobLog> LOGS = new CopyOnWriteArrayList<>();

	@TestConfiguration
	static class Config {
		@Bean
		IJobLogService qzJobLogService() {
			// IJobLogService is implemented here by a method reference, which means it has a
			// single abstract method taking the SysJobLog.
			return LOGS::add;
		}
	}

	@Autowired
	Scheduler scheduler;
	@Autowired
	JdbcTemplate jdbc;

	@Test
	void ownServiceReceivesTheLogInsteadOfTheDefault() throws Exception {
		scheduler.scheduleJob(JobBuilder.newJob(QzOkJob.class).withIdentity("qz_own").build(),
				TriggerBuilder.newTrigger().withIdentity("qz_own").startNow().build());
		await().atMost(Duration.ofSeconds(30)).until(() -> !LOGS.isEmpty());
		assertThat(LOGS).singleElement().satisfies(l -> {
			assertThat(l.getJobName()).isEqualTo("qz_own");
			assertThat(l.getState()).isEqualTo(SysJobLog.STATE_YES);
		});
		// The table exists because of the init script named in the properties, so a count of zero
		// shows the default store was bypassed, not missing.
		assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM sys_job_log WHERE job_name_ = ?", Integer.class, "qz_own"))
				.isZero();
	}
}

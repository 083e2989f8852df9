-- Job run log of the quartz part (SysJobLog), MySQL/MariaDB.
CREATE TABLE IF NOT EXISTS sys_job_log (
  id_ VARCHAR(32) PRIMARY KEY,
  job_name_ VARCHAR(190),
  trigger_name_ VARCHAR(190),
  start_time_ DATETIME(3),
  end_time_ DATETIME(3),
  content_ TEXT,
  state_ INT,
  run_time_ BIGINT
);

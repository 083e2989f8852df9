CREATE TABLE IF NOT EXISTS example_note (
  id_ VARCHAR(32) PRIMARY KEY,
  title_ VARCHAR(128),
  content_ TEXT,
  created_by_ VARCHAR(32),
  created_by_org_id_ VARCHAR(32),
  created_time_ DATETIME,
  updated_by_ VARCHAR(32),
  updated_by_org_id_ VARCHAR(32),
  updated_time_ DATETIME
);

CREATE TABLE IF NOT EXISTS example_whcenter (
  id_ VARCHAR(32) PRIMARY KEY,
  code_ VARCHAR(64),
  manager_user_id_ VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS example_project_user (
  project_id_ VARCHAR(32),
  user_id_ VARCHAR(32),
  whcenter_id_ VARCHAR(32)
);

-- Tables of the file-upload part (MariaDB/MySQL): file rows, the database store's contents and the classifies.
CREATE TABLE IF NOT EXISTS file_info (
  id_ VARCHAR(32) PRIMARY KEY,
  file_name_ VARCHAR(255),
  extension_name_ VARCHAR(32),
  file_path_ VARCHAR(512),
  content_type_ VARCHAR(128),
  byte_count_ BIGINT,
  store_type_ VARCHAR(32),
  type_id_ VARCHAR(32),
  extra_props_ TEXT,
  created_by_ VARCHAR(32),
  created_by_org_id_ VARCHAR(32),
  created_time_ DATETIME,
  updated_by_ VARCHAR(32),
  updated_by_org_id_ VARCHAR(32),
  updated_time_ DATETIME,
  KEY idx_file_info_type_id (type_id_)
);
CREATE TABLE IF NOT EXISTS file_byte (
  id_ VARCHAR(32) PRIMARY KEY,
  file_id_ VARCHAR(32) NOT NULL,
  bytes_ LONGBLOB,
  KEY idx_file_byte_file_id (file_id_)
);
CREATE TABLE IF NOT EXISTS file_classify (
  id_ VARCHAR(32) PRIMARY KEY,
  name_ VARCHAR(128)
);

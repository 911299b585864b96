-- Tables of the server; applied by scripts/services.sh, safe to apply again.
CREATE TABLE IF NOT EXISTS xl_user (
  user_id VARCHAR(32) NOT NULL PRIMARY KEY,
  mobile VARCHAR(20) NULL UNIQUE,
  password VARCHAR(100) NULL,
  nickname VARCHAR(100) NULL,
  gender TINYINT NULL,
  birthday DATETIME NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS xl_admin_user (
  user_id VARCHAR(32) NOT NULL PRIMARY KEY,
  username VARCHAR(64) NOT NULL UNIQUE,
  password VARCHAR(100) NOT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS xl_user_auth (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  user_id VARCHAR(32) NOT NULL,
  auth_type VARCHAR(32) NOT NULL,
  open_id VARCHAR(128) NOT NULL,
  open_sec VARCHAR(512) NULL,
  nick_name VARCHAR(100) NULL,
  expire_time VARCHAR(32) NULL,
  param1 VARCHAR(512) NULL,
  param2 VARCHAR(512) NULL,
  KEY idx_auth_open_id (auth_type, open_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS xl_event (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  title VARCHAR(200) NULL,
  description TEXT NULL,
  poster_img VARCHAR(500) NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS xl_comment (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  event_id INT NOT NULL,
  user_id VARCHAR(32) NOT NULL,
  comment TEXT NOT NULL,
  time DATETIME NOT NULL,
  KEY idx_comment_event (event_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS xl_sms_send_record (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  biz_id VARCHAR(64) NULL,
  code VARCHAR(64) NULL,
  message VARCHAR(255) NULL,
  request_id VARCHAR(64) NULL,
  sms_content VARCHAR(255) NULL,
  sms_send_to VARCHAR(20) NULL,
  type TINYINT NULL,
  timestamp DATETIME NULL
) DEFAULT CHARSET = utf8mb4;

-- Next user id of each sequence (UserIDMapper.getUidForRegister).
CREATE TABLE IF NOT EXISTS xl_user_id (
  type VARCHAR(32) NOT NULL PRIMARY KEY,
  uid BIGINT NOT NULL
) DEFAULT CHARSET = utf8mb4;

-- 表结构，启动时在每个数据源上执行（可重复执行）
CREATE TABLE IF NOT EXISTS els_data_source_route (
  els_account VARCHAR(32) NOT NULL PRIMARY KEY,
  data_source VARCHAR(32) NOT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_enterprise_info (
  els_account VARCHAR(32) NOT NULL PRIMARY KEY,
  full_name VARCHAR(200),
  short_name VARCHAR(100),
  logo VARCHAR(200),
  service_url VARCHAR(200),
  fbk1 VARCHAR(50),
  fbk50 VARCHAR(100)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_subaccount_info (
  els_account VARCHAR(32) NOT NULL,
  els_sub_account VARCHAR(32) NOT NULL,
  name VARCHAR(100),
  station VARCHAR(100),
  is_admin VARCHAR(2),
  logo VARCHAR(200),
  employee_number VARCHAR(50),
  nickname VARCHAR(100),
  wx_account VARCHAR(100),
  qq_account VARCHAR(50),
  role_name VARCHAR(100),
  role_code VARCHAR(50),
  telphone1 VARCHAR(30),
  telphone2 VARCHAR(30),
  email VARCHAR(100),
  fax VARCHAR(30),
  material_cate VARCHAR(100),
  language VARCHAR(10),
  client_os VARCHAR(50),
  client_type VARCHAR(50),
  browser VARCHAR(50),
  PRIMARY KEY (els_account, els_sub_account)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_subaccount_param (
  els_account VARCHAR(32) NOT NULL,
  els_sub_account VARCHAR(32) NOT NULL,
  param_id VARCHAR(100) NOT NULL,
  param_value VARCHAR(500),
  PRIMARY KEY (els_account, els_sub_account, param_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_system_log (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  els_account VARCHAR(32),
  els_sub_account VARCHAR(150),
  operation VARCHAR(50),
  module VARCHAR(50),
  description VARCHAR(200),
  client_ip VARCHAR(50),
  logtime DATETIME,
  client_os VARCHAR(50),
  client_type VARCHAR(50),
  browser VARCHAR(50),
  language VARCHAR(10),
  country VARCHAR(100),
  region VARCHAR(100),
  city VARCHAR(100)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_i18n_resource (
  i18n_key VARCHAR(150) NOT NULL,
  language VARCHAR(10) NOT NULL,
  resource_type VARCHAR(30),
  value VARCHAR(1000),
  PRIMARY KEY (i18n_key, language)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_resource (
  system_code VARCHAR(20) NOT NULL,
  module VARCHAR(100) NOT NULL,
  privilege VARCHAR(100) NOT NULL,
  description VARCHAR(200),
  app_code VARCHAR(20),
  PRIMARY KEY (system_code, module, privilege)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_service_exception_log (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  target VARCHAR(200),
  method VARCHAR(100),
  exception TEXT,
  args TEXT,
  create_date DATETIME
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_access_token (
  els_account VARCHAR(32) NOT NULL,
  access_token VARCHAR(100) NOT NULL,
  expire_time DATETIME NOT NULL,
  PRIMARY KEY (els_account, access_token)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_permission_object (
  permission_object VARCHAR(100) NOT NULL PRIMARY KEY,
  object_sql VARCHAR(2000)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_data_rule (
  rule_id VARCHAR(32) NOT NULL PRIMARY KEY,
  els_account VARCHAR(32) NOT NULL,
  els_sub_account VARCHAR(32) NOT NULL,
  permission_object VARCHAR(100) NOT NULL,
  rule_sql VARCHAR(2000)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_data_rule_item (
  rule_id VARCHAR(32) NOT NULL,
  item_order INT NOT NULL,
  left_bracket VARCHAR(2),
  connector VARCHAR(5),
  property_code VARCHAR(100),
  property_type VARCHAR(20),
  logic VARCHAR(5),
  property_value VARCHAR(200),
  right_bracket VARCHAR(2),
  PRIMARY KEY (rule_id, item_order)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_table_column_sta (
  table_code VARCHAR(100) NOT NULL,
  column_code VARCHAR(100) NOT NULL,
  column_name VARCHAR(200),
  data_type VARCHAR(20),
  is_hidden VARCHAR(1),
  sort_no INT,
  PRIMARY KEY (table_code, column_code)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_account_column_sta (
  els_account VARCHAR(32) NOT NULL,
  table_code VARCHAR(100) NOT NULL,
  column_code VARCHAR(100) NOT NULL,
  column_name VARCHAR(200),
  is_hidden VARCHAR(1),
  sort_no INT,
  PRIMARY KEY (els_account, table_code, column_code)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_friends (
  els_account VARCHAR(32) NOT NULL,
  to_els_account VARCHAR(32) NOT NULL,
  friend_cate VARCHAR(50),
  PRIMARY KEY (els_account, to_els_account)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_supplier_auth_set (
  els_account VARCHAR(32) NOT NULL,
  category VARCHAR(50) NOT NULL,
  auth_code VARCHAR(100) NOT NULL,
  PRIMARY KEY (els_account, category, auth_code)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_file_center (
  els_account VARCHAR(32),
  file_number VARCHAR(32) NOT NULL,
  version_number VARCHAR(10) NOT NULL,
  file_name VARCHAR(200),
  file_path VARCHAR(500),
  file_size VARCHAR(20),
  file_type VARCHAR(20),
  version_declare VARCHAR(200),
  remark VARCHAR(500),
  cause VARCHAR(500),
  upload_status VARCHAR(2),
  create_user VARCHAR(100),
  last_update_user VARCHAR(100),
  create_date DATETIME,
  PRIMARY KEY (file_number, version_number)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_interface_enhance (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  els_account VARCHAR(32) NOT NULL,
  interface_class VARCHAR(200) NOT NULL,
  interface_method VARCHAR(100) NOT NULL,
  enhance_class VARCHAR(200) NOT NULL,
  execute_place INT NOT NULL,
  sort_no INT
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_change_log (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  els_account VARCHAR(32),
  object_class VARCHAR(200),
  field_name VARCHAR(100),
  old_value VARCHAR(2000),
  new_value VARCHAR(2000),
  log_reason VARCHAR(500),
  maker VARCHAR(150),
  create_date DATETIME
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS els_mail_msg (
  els_account VARCHAR(32) NOT NULL,
  msg_module VARCHAR(100) NOT NULL,
  msg_type VARCHAR(50) NOT NULL,
  subject VARCHAR(200),
  msg_content TEXT,
  PRIMARY KEY (els_account, msg_module, msg_type)
) DEFAULT CHARSET=utf8mb4;

-- Stand-in for the user data that DASC's user administration keeps (not part of this service):
-- one realm and three normal users, loaded by the README's start command. Passwords are not set.
MERGE INTO realm_entity (guid, name) KEY (guid) VALUES ('realm-1', '示例域');
MERGE INTO user_entity (guid, login_name, user_name, state, is_locked, login_fail_count, realm_guid, sort_no, user_type)
  KEY (guid) VALUES ('user-zhangsan', 'zhangsan', '张三', 1, FALSE, 0, 'realm-1', 1, 2);
MERGE INTO user_entity (guid, login_name, user_name, state, is_locked, login_fail_count, realm_guid, sort_no, user_type)
  KEY (guid) VALUES ('user-lisi', 'lisi', '李四', 1, FALSE, 0, 'realm-1', 2, 2);
MERGE INTO user_entity (guid, login_name, user_name, state, is_locked, login_fail_count, realm_guid, sort_no, user_type)
  KEY (guid) VALUES ('user-wangwu', 'wangwu', '王五', 1, FALSE, 0, 'realm-1', 3, 2);

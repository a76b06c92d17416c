-- 同步的单位挂在顶级单位下；isOtherLogin=1 时同一人员再次登录会结束原有登录；权限由 person_power 授予人员
MERGE INTO Department(id, code, name, nameAbbr, orderField) KEY(id) VALUES ('top', '100000', '顶级单位', '顶级单位', 0);
MERGE INTO SystemConfig(id, code, config_value) KEY(id) VALUES ('isOtherLogin', 'isOtherLogin', '1');
MERGE INTO SysPower(id, code, name) KEY(id) VALUES ('login', 'login', '登录');

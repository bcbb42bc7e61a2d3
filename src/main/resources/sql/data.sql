-- 初始数据（已存在则跳过）
INSERT IGNORE INTO els_i18n_resource (i18n_key, language, resource_type, value) VALUES
('i18n_common_button_save', 'zh_cn', 'frontJs', '保存'),
('i18n_common_button_save', 'en', 'frontJs', 'Save'),
('i18n_common_button_cancel', 'zh_cn', 'frontJs', '取消'),
('i18n_common_button_cancel', 'en', 'frontJs', 'Cancel'),
('i18n_label_noAuth', 'zh_cn', 'backend', '不能进行此操作'),
('i18n_label_cannotOperate', 'zh_cn', 'backend', '不能操作');

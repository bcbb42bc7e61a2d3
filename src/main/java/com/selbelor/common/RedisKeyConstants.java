package com.selbelor.common;

/**
 * Redis key 常量
 */
public interface RedisKeyConstants {
    /**
     * 父子账户
     */
    public static final String SUB_ACCOUNT_KEY_PREFIX = "key_subAccount#";
    /**
     * 父子账户标识
     */
    public static final String ALL_SUB_ACCOUNT_KEY = "all_subAccount_key#";

    /**
     * 企业
     */
    public static final String ENTERPRISE_KEY_PREFIX = "key_enterprise#";

    /**
     * 在线ELS用户信息
     */
    public static final String ONLINE_USER_LIST_KEY_PREFIX = "key_onlineUserList#";

    /**
     * 在线ELS基础账号信息
     */
    public static final String ONLINE_ELS_ACCOUNT_LIST_KEY_PREFIX =
            "key_onlineElsAccountList#";

    /**
     * 在线企业信息
     */
    public static final String ONLINE_ENTERPRISE_LIST_KEY_PREFIX =
            "key_onlineEnterpriseList#";
    /**
     * 账号资源
     */
    public static final String ACCOUNT_RESOURCE_KEY_PREFIX = "key_accountResource#";

    /**
     * 账号业务数据规则
     */
    public static final String DATA_RULE_KEY_PREFIX = "key_dataRule#";

    /**
     * 数据表字段
     */
    public static final String TABLE_COLUMN_KEY_PREFIX = "key_tableColumn#";

    /**
     * 账号可用字段
     */
    public static final String ACCOUNT_COLUMN_KEY_PREFIX = "key_accountColumn#";
}

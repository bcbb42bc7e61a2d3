/*
 * Shared administrator identifiers: a super-admin code, a default admin account ID and four
 * super-admin organization IDs.
 */
package com.selbelor.common;

public interface CommonConstants {

    // ELS系统超级管理员
    public static final String SUPER_ADMIN = "540000";

    // 默认管理员ID
    public static final String DEFAULT_ACCOUNT_ADMIN = "1001";

    // 超级管理员组织结构ID
    public static final String[] SUPER_ADMIN_LIST = { "100000", "100001", "100002", "100003" };
}

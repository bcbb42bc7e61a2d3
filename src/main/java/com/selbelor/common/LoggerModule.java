/*
 * Log category names by level; each constant's string value is identical to its field name.
 */
package com.selbelor.common;

/**
 * 日志模块定义
 *
 */
public class LoggerModule {
    public static final String LOG_ERROR_INTERFACE = "LOG_ERROR_INTERFACE";
    public static final String LOG_WARN_INTERFACE = "LOG_WARN_INTERFACE";
    public static final String LOG_INFO_INTERFACE = "LOG_INFO_INTERFACE";
    public static final String LOG_DEBUG_INTERFACE = "LOG_DEBUG_INTERFACE";
}

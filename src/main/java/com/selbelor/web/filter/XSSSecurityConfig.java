package com.selbelor.web.filter;

/**
 * XSS安全过滤配置
 */
public class XSSSecurityConfig {
    // 是否过滤头部,是为true,否则为false
    public static boolean IS_CHECK_HEADER;
    // 是否过滤参数,是为true,否则为false
    public static boolean IS_CHECK_PARAMETER;
    // 是否记录请求日志,是为true,否则为false
    public static boolean IS_LOG;
    // 是否支持正则表达式链式替换,是为true,否则为false
    public static boolean IS_CHAIN;
    // 是否替换检测到的Xss攻击字符,是为true,否则为false
    public static boolean REPLACE;
}

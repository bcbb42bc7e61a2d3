package com.selbelor.web.filter;

/**
 * xss过滤器配置信息参数名
 */
public class XSSSecurityCon {
    // 是否过滤头部信息
    public static String IS_CHECK_HEADER = "isCheckHeader";
    // 是否过滤参数信息
    public static String IS_CHECK_PARAMETER = "isCheckParameter";
    // 是否记录请求日志
    public static String IS_LOG = "isLog";
    // 是否支持正则表达式链式替换
    public static String IS_CHAIN = "isChain";
    // 是否替换
    public static String REPLACE = "replace";
    // 正则表达式列表
    public static String REGEX_LIST = "regexList";
    // 验证出有Xss攻击字符后替换为该字符串
    public static String REPLACEMENT = "";
    // 拦截后跳转地址
    public static String FILTER_ERROR_PAGE = "/common/filtererror.jsp";
}

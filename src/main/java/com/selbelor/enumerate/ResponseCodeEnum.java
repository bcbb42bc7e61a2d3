/*
 * Status codes written into response objects as strings: 200 success, 500 system error, 400
 * failure, each with a readable description.
 */
package com.selbelor.enumerate;

/**
 * 接口返回状态码
 */
public enum ResponseCodeEnum {

	SUCCESS("200", "成功"),
	ERROR("500", "系统异常"),
	FAIL("400", "失败");

	private final String value;

	private final String desc;

	private ResponseCodeEnum(String value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public String getValue() {
		return value;
	}

	public String getDesc() {
		return desc;
	}
}

/*
 * Lists comparison and matching operators, each as a symbol or keyword with a Chinese label;
 * NOGREATER holds "<=" and NOLESS holds ">=".
 */
package com.selbelor.enumerate;

public enum LogicCharEnum {
	
	EQUAL("=", "等于"),
	GREATER(">", "大于"),
	LESS("<", "小于"),
	NOGREATER("<=", "不大于"),
	NOLESS(">=", "不小于"), 
	BETWEEN("between", "区间"), 
	IN("in", "范围"),
	SORT("sort", "排序"),
	LIKE("like", "模糊匹配");
	
	private final String value;

	private final String desc;

	private LogicCharEnum(String value, String desc) {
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

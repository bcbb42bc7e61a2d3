/*
 * Password states, numbered 0 to 3 from locked to unchanged too long; getValue returns that int
 * code.
 */
package com.selbelor.enumerate;

/**
 * 密码状态
 */
public enum PasswordStatusEnum{

	LOCKED(0,"密码已被锁定"),
	WARN(1,"密码被修改"),
	NORMAL(2,"密码正常"),
	TOOLONG(3,"密码过长时间没修改");


	private final int value;

	private final String desc;

	private PasswordStatusEnum(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public int getValue() {
		return value;
	}

	public String getDesc() {
		return desc;
	}
}

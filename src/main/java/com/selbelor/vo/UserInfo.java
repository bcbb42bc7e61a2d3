/*
 * Serializable pair of an int login flag and a User; the flag is stored unchecked, so values other
 * than 0 and 1 are kept as given.
 */
package com.selbelor.vo;

import java.io.Serializable;

/**
 * 畅言登录信息：is_login 0为游客，1为已登录
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int is_login;

	private User user;

	public int getIs_login() {
		return is_login;
	}

	public void setIs_login(int is_login) {
		this.is_login = is_login;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}

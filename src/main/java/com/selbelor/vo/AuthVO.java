/*
 * Holds an account number and an access token as a plain bean; both fields stay null until they
 * are set.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/**
 * 开放接口令牌校验结果
 */
public class AuthVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	private String elsAccount;

	private String accessToken;

	public String getElsAccount() {
		return elsAccount;
	}

	public void setElsAccount(String elsAccount) {
		this.elsAccount = elsAccount;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}

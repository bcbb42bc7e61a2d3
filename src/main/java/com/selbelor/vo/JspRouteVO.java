/*
 * Carries the account, sub-account and target account of a request, together with a targetUrl, all
 * as plain strings.
 */
package com.selbelor.vo;

import java.io.Serializable;

/**
 * 页面路由规则的事实对象
 */
public class JspRouteVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String elsAccount;

	private String elsSubAccount;

	private String toElsAccount;

	/**
	 * targetUrl starts as null and has its own setter, so it can be filled in after the account
	 * fields; null means no URL has been set yet.
	 */
	private String targetUrl;

	public String getElsAccount() {
		return elsAccount;
	}

	public void setElsAccount(String elsAccount) {
		this.elsAccount = elsAccount;
	}

	public String getElsSubAccount() {
		return elsSubAccount;
	}

	public void setElsSubAccount(String elsSubAccount) {
		this.elsSubAccount = elsSubAccount;
	}

	public String getToElsAccount() {
		return toElsAccount;
	}

	public void setToElsAccount(String toElsAccount) {
		this.toElsAccount = toElsAccount;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}

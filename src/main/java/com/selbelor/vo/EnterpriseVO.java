/*
 * Carries an enterprise's account number, names, logo, service URL and two generic fbk fields as
 * plain strings, all null until set.
 */
package com.selbelor.vo;

import java.io.Serializable;

/**
 * 企业信息；fbk1为企业类型(purchase/sale)，fbk50为单点登录AES密钥
 */
public class EnterpriseVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String elsAccount;

	private String fullName;

	private String shortName;

	/**
	 * logo and serviceUrl are stored as the given text; nothing here checks their format.
	 */
	private String logo;

	private String serviceUrl;

	/**
	 * fbk1 is a free String, so values other than purchase and sale are not rejected here.
	 */
	private String fbk1;

	private String fbk50;

	public String getElsAccount() {
		return elsAccount;
	}

	public void setElsAccount(String elsAccount) {
		this.elsAccount = elsAccount;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

	public String getFbk1() {
		return fbk1;
	}

	public void setFbk1(String fbk1) {
		this.fbk1 = fbk1;
	}

	public String getFbk50() {
		return fbk50;
	}

	public void setFbk50(String fbk50) {
		this.fbk50 = fbk50;
	}
}

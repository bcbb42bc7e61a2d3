/*
 * Carries a sub-account's profile: ids, name, station, admin flag, contact details, preferences
 * and the client it used, all as plain strings that start as null.
 */
package com.selbelor.vo;

import java.io.Serializable;

/**
 * 子账号
 */
public class SubAccountVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String elsAccount;

	private String elsSubAccount;

	private String name;

	private String station;

	/**
	 * isAdmin is a String, so its bean property is named isAdmin with the getter getIsAdmin, not
	 * admin as a boolean isAdmin() getter would give; any text is accepted.
	 */
	private String isAdmin;

	private String logo;

	private String employeeNumber;

	private String nickname;

	/**
	 * wxAccount, qqAccount and the other contact fields such as email and fax are free text;
	 * nothing here checks their format.
	 */
	private String wxAccount;

	private String qqAccount;

	/**
	 * roleName holds a name as text, not a reference to a role object.
	 */
	private String roleName;

	/**
	 * telphone1 and telphone2 are spelled this way in the getters and setters too, so frameworks
	 * that bind by property name expect these exact names.
	 */
	private String telphone1;

	private String telphone2;

	private String email;

	private String fax;

	private String materialCate;

	/**
	 * language, clientOs, clientType and browser have the same names and types as fields of
	 * SystemLogVO, so their values can be copied across one to one.
	 */
	private String language;

	private String clientOs;

	private String clientType;

	private String browser;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStation() {
		return station;
	}

	public void setStation(String station) {
		this.station = station;
	}

	public String getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(String isAdmin) {
		this.isAdmin = isAdmin;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getEmployeeNumber() {
		return employeeNumber;
	}

	public void setEmployeeNumber(String employeeNumber) {
		this.employeeNumber = employeeNumber;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getWxAccount() {
		return wxAccount;
	}

	public void setWxAccount(String wxAccount) {
		this.wxAccount = wxAccount;
	}

	public String getQqAccount() {
		return qqAccount;
	}

	public void setQqAccount(String qqAccount) {
		this.qqAccount = qqAccount;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getTelphone1() {
		return telphone1;
	}

	public void setTelphone1(String telphone1) {
		this.telphone1 = telphone1;
	}

	public String getTelphone2() {
		return telphone2;
	}

	public void setTelphone2(String telphone2) {
		this.telphone2 = telphone2;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getMaterialCate() {
		return materialCate;
	}

	public void setMaterialCate(String materialCate) {
		this.materialCate = materialCate;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getClientOs() {
		return clientOs;
	}

	public void setClientOs(String clientOs) {
		this.clientOs = clientOs;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public String getBrowser() {
		return browser;
	}

	public void setBrowser(String browser) {
		this.browser = browser;
	}
}

/*
 * Records one user action: account and sub-account, operation, module, description, the client's
 * IP, OS, client type, browser and language, a time, and a location.
 */
package com.selbelor.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 系统操作日志
 */
public class SystemLogVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String elsAccount;

	private String elsSubAccount;

	/**
	 * operation, module and description are free text; nothing here limits their length or values.
	 */
	private String operation;

	private String module;

	private String description;

	private String clientIP;

	/**
	 * logtime is stored and returned as the same Date object, so changing that object later
	 * changes this log entry.
	 */
	private Date logtime;

	/**
	 * clientOs, clientType, browser and language share names and types with SubAccountVO fields,
	 * so a sub-account's client details can be copied over one to one.
	 */
	private String clientOs;

	private String clientType;

	private String browser;

	private String language;

	/**
	 * country, region and city match the keys of the map from IpUtil.getLocationFromIp, which may
	 * lack any of them, so these fields can stay null.
	 */
	private String country;

	private String region;

	private String city;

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

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getClientIP() {
		return clientIP;
	}

	public void setClientIP(String clientIP) {
		this.clientIP = clientIP;
	}

	public Date getLogtime() {
		return logtime;
	}

	public void setLogtime(Date logtime) {
		this.logtime = logtime;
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

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}

/*
 * Serializable bean for one permission resource declared by @Permission: module, privilege,
 * description and app code, which ResourceServiceImpl writes through CommonMapper.saveResource.
 */
package com.selbelor.mobile.vo;

import java.io.Serializable;

/**
 * 服务方法上@Permission声明的权限资源
 */
public class PermissionMobileVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Module name, e.g. fileCenter for the file center service.
	 */
	private String module;

	/**
	 * Privilege within the module, e.g. saveFile2Center.
	 */
	private String privilege;

	private String description;

	private String appCode;

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getPrivilege() {
		return privilege;
	}

	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}
}

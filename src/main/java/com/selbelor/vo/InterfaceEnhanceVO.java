/*
 * Names, as strings, an interface class and method for an account, the enhance class tied to them,
 * and where it runs. Class names are kept as text only; this object loads nothing.
 */
package com.selbelor.vo;

import java.io.Serializable;

/**
 * 接口增强配置：executePlace 0为前置，1为后置
 */
public class InterfaceEnhanceVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String elsAccount;

	private String interfaceClass;

	private String interfaceMethod;

	private String enhanceClass;

	/**
	 * A primitive int starts at 0, so an object whose executePlace was never set reads as the 0
	 * case.
	 */
	private int executePlace;

	public String getElsAccount() {
		return elsAccount;
	}

	public void setElsAccount(String elsAccount) {
		this.elsAccount = elsAccount;
	}

	public String getInterfaceClass() {
		return interfaceClass;
	}

	public void setInterfaceClass(String interfaceClass) {
		this.interfaceClass = interfaceClass;
	}

	public String getInterfaceMethod() {
		return interfaceMethod;
	}

	public void setInterfaceMethod(String interfaceMethod) {
		this.interfaceMethod = interfaceMethod;
	}

	public String getEnhanceClass() {
		return enhanceClass;
	}

	public void setEnhanceClass(String enhanceClass) {
		this.enhanceClass = enhanceClass;
	}

	public int getExecutePlace() {
		return executePlace;
	}

	public void setExecutePlace(int executePlace) {
		this.executePlace = executePlace;
	}
}

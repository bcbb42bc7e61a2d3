/*
 * Holds one parameter value for a sub-account of an account, keyed by paramId; a sub-account with
 * several parameters needs one object per parameter.
 */
package com.selbelor.vo;

import java.io.Serializable;

/**
 * 子账号参数
 */
public class ElsSubaccountParamVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String elsAccount;

	private String elsSubAccount;

	private String paramId;

	/**
	 * The value is always a string, so numeric or boolean settings must be parsed by whoever reads
	 * them.
	 */
	private String paramValue;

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

	public String getParamId() {
		return paramId;
	}

	public void setParamId(String paramId) {
		this.paramId = paramId;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}
}

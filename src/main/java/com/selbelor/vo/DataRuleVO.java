/*
 * Bundles a data rule for an account and sub-account: a ruleSql string together with a list of
 * RuleItemVO entries.
 */
package com.selbelor.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 账号的业务数据规则
 */
public class DataRuleVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ruleId;

	private String elsAccount;

	private String elsSubAccount;

	private String permissionObject;

	/**
	 * Held as plain text; this class neither builds nor checks it.
	 */
	private String ruleSql;

	/**
	 * The list is stored and returned by reference and may be null; each RuleItemVO carries its
	 * own ruleId, which nothing here compares with this rule's ruleId.
	 */
	private List<RuleItemVO> ruleItemList;

	public String getRuleId() {
		return ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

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

	public String getPermissionObject() {
		return permissionObject;
	}

	public void setPermissionObject(String permissionObject) {
		this.permissionObject = permissionObject;
	}

	public String getRuleSql() {
		return ruleSql;
	}

	public void setRuleSql(String ruleSql) {
		this.ruleSql = ruleSql;
	}

	public List<RuleItemVO> getRuleItemList() {
		return ruleItemList;
	}

	public void setRuleItemList(List<RuleItemVO> ruleItemList) {
		this.ruleItemList = ruleItemList;
	}
}

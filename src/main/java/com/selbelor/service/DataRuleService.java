/*
 * Supplies data-permission rules for a sub-account and the object SQL that wraps them.
 */
package com.selbelor.service;

import com.selbelor.vo.DataRuleVO;

import java.util.List;

public interface DataRuleService {

	/**
	 * 子账号对某权限对象的数据规则（含规则条目）
	 */
	List<DataRuleVO> getDataRule(String elsAccount, String elsSubAccount, String permissionObject);

	/**
	 * 权限对象的对象SQL，规则据此包装为EXISTS子查询；没有时为null
	 */
	String getObjectSql(String permissionObject);
}

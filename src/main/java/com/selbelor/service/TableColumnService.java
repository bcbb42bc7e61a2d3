/*
 * Resolves which column configuration a table shows for the current account.
 */
package com.selbelor.service;

import com.selbelor.vo.TableColumnVO;

import java.util.List;

public interface TableColumnService {

	/**
	 * 表格当前的列配置，按顺序；账号自己的设置覆盖标准设置
	 */
	List<TableColumnVO> getCurrentColumn(String elsAccount, String elsSubAccount, String toElsAccount, String tableCode);
}

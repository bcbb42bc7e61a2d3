/*
 * Chooses whose column settings apply and fetches them in one query.
 */
package com.selbelor.service.impl;

import com.selbelor.dao.CommonMapper;
import com.selbelor.service.TableColumnService;
import com.selbelor.vo.TableColumnVO;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TableColumnServiceImpl implements TableColumnService {

	@Autowired
	private CommonMapper commonMapper;

	/**
	 * 供应商查看采购方的表格时（toElsAccount非空）用采购方的列设置
	 */
	@Override
	public List<TableColumnVO> getCurrentColumn(String elsAccount, String elsSubAccount, String toElsAccount, String tableCode) {
		// e.g. elsAccount S1 with toElsAccount P1 reads P1's columns; with a blank toElsAccount it
		// reads S1's.
		String account = StringUtils.isNotBlank(toElsAccount) ? toElsAccount : elsAccount;
		return commonMapper.findTableColumns(account, tableCode);
	}
}

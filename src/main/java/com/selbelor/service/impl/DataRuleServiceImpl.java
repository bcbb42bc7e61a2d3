/*
 * Thin delegate to CommonMapper; results come back unchanged, so an empty list or null means no
 * rules or no object SQL for that permission object.
 */
package com.selbelor.service.impl;

import com.selbelor.dao.CommonMapper;
import com.selbelor.service.DataRuleService;
import com.selbelor.vo.DataRuleVO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DataRuleServiceImpl implements DataRuleService {

	@Autowired
	private CommonMapper commonMapper;

	@Override
	public List<DataRuleVO> getDataRule(String elsAccount, String elsSubAccount, String permissionObject) {
		return commonMapper.findDataRules(elsAccount, elsSubAccount, permissionObject);
	}

	@Override
	public String getObjectSql(String permissionObject) {
		return commonMapper.findObjectSql(permissionObject);
	}
}

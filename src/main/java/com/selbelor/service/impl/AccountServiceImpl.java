/*
 * Spring service that passes both lookups straight to the mappers: enterprise details to
 * AccountMapper and the remote data-layer address to CommonMapper. Nothing is cached or checked,
 * so a missing record comes back exactly as the mapper returns it.
 */
package com.selbelor.service.impl;

import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.CommonMapper;
import com.selbelor.service.AccountService;
import com.selbelor.vo.EnterpriseVO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountServiceImpl implements AccountService {

	@Autowired
	private AccountMapper accountMapper;

	@Autowired
	private CommonMapper commonMapper;

	@Override
	public EnterpriseVO findEnterpriseInfo(String elsAccount) {
		return accountMapper.findEnterpriseByNumber(elsAccount);
	}

	@Override
	public String findServiceURL(String elsAccount) {
		return commonMapper.findServiceURL(elsAccount);
	}
}

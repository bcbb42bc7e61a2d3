/*
 * Account queries: enterprise details and the address of the account's remote data layer.
 */
package com.selbelor.service;

import com.selbelor.vo.EnterpriseVO;

public interface AccountService {

	EnterpriseVO findEnterpriseInfo(String elsAccount);

	/**
	 * 账号所在租户远程数据层的地址（host:port），没有时为null
	 */
	String findServiceURL(String elsAccount);
}

/*
 * Shared service operations: checking open-API tokens, logging service exceptions and finding an
 * account's service address.
 */
package com.selbelor.service;

import com.selbelor.vo.AuthVO;
import com.selbelor.vo.ServiceExceptionLogVO;

public interface BaseService {

	/**
	 * 校验开放接口令牌：有效时SUCCESS，否则FAIL及原因
	 */
	AuthVO checkToken(String elsAccount, String accessToken);

	void logServiceException(ServiceExceptionLogVO serviceExceptionLogVO);

	String findServiceURL(String elsAccount);
}

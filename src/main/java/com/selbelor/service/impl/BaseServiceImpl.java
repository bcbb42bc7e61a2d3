/*
 * Implements BaseService over CommonMapper: token checks become an AuthVO with a status code and
 * reason, exception logs get a creation time before insert, and the service address lookup is
 * passed straight through.
 */
package com.selbelor.service.impl;

import com.selbelor.dao.CommonMapper;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.BaseService;
import com.selbelor.vo.AuthVO;
import com.selbelor.vo.ServiceExceptionLogVO;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BaseServiceImpl implements BaseService {

	@Autowired
	private CommonMapper commonMapper;

	@Override
	public AuthVO checkToken(String elsAccount, String accessToken) {
		// Account and token are echoed back whatever the outcome.
		AuthVO authVO = new AuthVO();
		authVO.setElsAccount(elsAccount);
		authVO.setAccessToken(accessToken);
		// Blank input is rejected before querying, so a null or whitespace token never reaches the
		// database.
		if (StringUtils.isBlank(elsAccount) || StringUtils.isBlank(accessToken)) {
			authVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
			authVO.setMessage("缺少账号或accessToken");
		} else if (commonMapper.countAccessToken(elsAccount, accessToken) == 0) {
			authVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
			authVO.setMessage("accessToken无效或已过期");
		} else {
			authVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
			authVO.setMessage("success");
		}
		return authVO;
	}

	@Override
	public void logServiceException(ServiceExceptionLogVO serviceExceptionLogVO) {
		// Stamped here, replacing any value the caller set.
		serviceExceptionLogVO.setCreateDate(new Date());
		commonMapper.insertServiceExceptionLog(serviceExceptionLogVO);
	}

	@Override
	public String findServiceURL(String elsAccount) {
		return commonMapper.findServiceURL(elsAccount);
	}
}

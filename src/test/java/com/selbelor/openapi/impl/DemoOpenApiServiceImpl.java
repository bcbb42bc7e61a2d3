/*
 * Canned open-API service. Both methods ignore the secret and token arguments. They return status
 * "200" objects that echo the account or the order number.
 */
package com.selbelor.openapi.impl;

import com.selbelor.openapi.DemoOpenApiService;
import com.selbelor.vo.AuthVO;
import com.selbelor.vo.DemoOrderVO;

import org.springframework.stereotype.Service;

@Service
public class DemoOpenApiServiceImpl implements DemoOpenApiService {

	@Override
	public AuthVO getAccessToken(String elsAccount, String appSecret) {
		AuthVO authVO = new AuthVO();
		authVO.setStatusCode("200");
		authVO.setElsAccount(elsAccount);
		return authVO;
	}

	@Override
	public DemoOrderVO queryOrder(String elsAccount, String accessToken, String orderNumber) {
		DemoOrderVO order = new DemoOrderVO();
		order.setStatusCode("200");
		order.setOrderNumber(orderNumber);
		return order;
	}
}

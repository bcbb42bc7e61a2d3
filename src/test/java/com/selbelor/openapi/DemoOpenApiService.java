package com.selbelor.openapi;

import com.selbelor.vo.AuthVO;
import com.selbelor.vo.DemoOrderVO;

/**
 * An open-API service of the larger program, supplied by the tests.
 */
public interface DemoOpenApiService {

	AuthVO getAccessToken(String elsAccount, String appSecret);

	DemoOrderVO queryOrder(String elsAccount, String accessToken, String orderNumber);
}

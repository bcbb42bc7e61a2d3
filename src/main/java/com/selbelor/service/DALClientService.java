/*
 * Factory for proxies that call mapper interfaces on a tenant's remote data layer.
 */
package com.selbelor.service;

public interface DALClientService {

	/**
	 * 租户远程数据层上的mapper代理（Spring HTTP invoker），调用附带HttpInvokerAuthInfo的密钥
	 */
	<T> T getRemoteMapper(String serviceUrl, Class<T> mapperClass);
}

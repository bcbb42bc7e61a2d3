/*
 * Builds a Spring HTTP invoker proxy for a mapper interface on a tenant's remote data layer, with
 * a new factory for every call. Each invocation made through the proxy carries a copy of the
 * current HttpInvokerAuthInfo security map as invocation attributes.
 */
package com.selbelor.service.impl;

import com.selbelor.remote.client.util.HttpInvokerAuthInfo;
import com.selbelor.service.DALClientService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;
import org.springframework.remoting.support.RemoteInvocation;
import org.springframework.stereotype.Service;

/**
 * 租户远程数据层客户端：mapper XxxMapper 发布在 http://serviceUrl/ELSDatalayer/remote/XxxMapper
 */
@Service
@SuppressWarnings("deprecation")
public class DALClientServiceImpl implements DALClientService {

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getRemoteMapper(String serviceUrl, Class<T> mapperClass) {
		HttpInvokerProxyFactoryBean factory = new HttpInvokerProxyFactoryBean();
		factory.setServiceInterface(mapperClass);
		factory.setServiceUrl("http://" + serviceUrl + "/ELSDatalayer/remote/" + mapperClass.getSimpleName());
		// This factory runs for every method call, so the security map is read at call time rather
		// than when the proxy is built.
		factory.setRemoteInvocationFactory(methodInvocation -> {
			RemoteInvocation invocation = new RemoteInvocation(methodInvocation);
			Map<String, Serializable> securityMap = HttpInvokerAuthInfo.getInstance().getSecurityMap();
			// A copy, so changes to the shared map after this point do not reach an invocation
			// already built.
			invocation.setAttributes(securityMap == null ? null : new HashMap<String, Serializable>(securityMap));
			return invocation;
		});
		// Must run before getObject because it creates the proxy; outside a Spring context nothing
		// calls it automatically.
		factory.afterPropertiesSet();
		return (T) factory.getObject();
	}
}

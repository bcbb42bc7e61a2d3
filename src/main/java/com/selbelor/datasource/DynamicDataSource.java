/*
 * Routes each connection request to the target whose key was last stored in
 * DynamicDataSourceHolder, such as the key set by DataSourceAspect.
 */
package com.selbelor.datasource;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * spring动态切换数据源
 * 
 *
 *
 */
public class DynamicDataSource extends AbstractRoutingDataSource {

	@Override
	protected Object determineCurrentLookupKey() {
		return DynamicDataSourceHolder.getDataSouce();
	}

}

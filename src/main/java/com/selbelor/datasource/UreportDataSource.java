/*
 * Hands the Spring bean named dataSource, cast to DynamicDataSource, to the UReport engine as a
 * built-in data source. Report queries therefore use whichever target the current routing key
 * selects.
 */
package com.selbelor.datasource;

import com.bstek.ureport.definition.datasource.BuildinDatasource;
import com.selbelor.util.SpringContextHelper;

import java.sql.Connection;
import java.sql.SQLException;

public class UreportDataSource implements BuildinDatasource {
	
	@Override
	public Connection getConnection() {
		DynamicDataSource dataSource = (DynamicDataSource)SpringContextHelper.getBean("dataSource"); 
		try {
			return dataSource.getConnection();
		} catch (SQLException e) {
			// The interface declares no SQLException, so it goes on with its cause.
			throw new IllegalStateException(e);
		}
	}
	
	@Override
	public String name() {
		return "报表数据源";
	}
}

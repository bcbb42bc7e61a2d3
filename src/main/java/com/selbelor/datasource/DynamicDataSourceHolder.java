/*
 * Per-thread data source name set with putDataSource and read with getDataSouce; null until the
 * thread sets one.
 */
package com.selbelor.datasource;

/**
 * 当前线程使用的数据源名称
 */
public class DynamicDataSourceHolder {

	private static final ThreadLocal<String> holder = new ThreadLocal<String>();

	public static void putDataSource(String name) {
		holder.set(name);
	}

	public static String getDataSouce() {
		return holder.get();
	}
}

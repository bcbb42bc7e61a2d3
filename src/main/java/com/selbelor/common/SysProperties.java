/*
 * Loads a classpath properties file once per file name into a shared cache and hands each caller a
 * fresh copy in which JVM system properties of the same key replace the file's values. INSTANCE is
 * the only instance, and the class also holds a per-thread map of mappers to forward to remote
 * data layers.
 */
package com.selbelor.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 系统配置：读取classpath下的配置文件，同名的-D系统属性优先
 */
public enum SysProperties {
	INSTANCE;

	/**
	 * 当前线程中需转发到租户远程数据层的mapper：key为 elsAccount_mapperName，value为服务地址
	 */
	public static ThreadLocal<Map<String, String>> serviceMapping = new ThreadLocal<Map<String, String>>();

	/**
	 * Holds only the values read from file, never overridden ones, so a later -D change still
	 * applies on the next call.
	 */
	private final Map<String, Properties> cache = new ConcurrentHashMap<String, Properties>();

	public Properties getSysProperties() {
		return getProperties("sysconfig.properties");
	}

	public Properties getProperties(String file) {
		Properties loaded = cache.get(file);
		if (loaded == null) {
			loaded = new Properties();
			InputStream in = SysProperties.class.getClassLoader().getResourceAsStream(file);
			// A missing file is cached as empty properties, so it is not looked up again.
			if (in != null) {
				try {
					loaded.load(in);
				} catch (IOException e) {
					// A read failure is not cached; the exception propagates and the next call
					// tries again.
					throw new IllegalStateException("读取配置文件失败:" + file, e);
				} finally {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
			cache.put(file, loaded);
		}
		// A copy, so callers can change the result without altering the cache.
		Properties result = new Properties();
		result.putAll(loaded);
		// Only keys present in the file can be overridden; e.g. file redis_port=6379 with
		// -Dredis_port=6380 yields 6380, while a -D key absent from the file is ignored.
		for (String key : loaded.stringPropertyNames()) {
			String override = System.getProperty(key);
			if (override != null) {
				result.setProperty(key, override);
			}
		}
		return result;
	}
}

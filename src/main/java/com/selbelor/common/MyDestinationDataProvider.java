/*
 * Supplies SAP JCo destination settings taken from sysconfig.properties through SysProperties: for
 * a destination name, every key with the matching prefix is returned with that prefix removed. One
 * shared instance serves all callers, and it keeps the event listener that JCo passes to it.
 */
package com.selbelor.common;

import com.sap.conn.jco.ext.DestinationDataEventListener;
import com.sap.conn.jco.ext.DestinationDataProvider;

import java.util.Properties;

/**
 * SAP JCo 目标配置：目标 NAME 的属性取自配置中以 "sap.NAME." 开头的键（如 sap.ERP.jco.client.ashost）
 */
public class MyDestinationDataProvider implements DestinationDataProvider {

	/**
	 * Eagerly created; the private constructor keeps it the only instance.
	 */
	private static final MyDestinationDataProvider instance = new MyDestinationDataProvider();

	private DestinationDataEventListener eventListener;

	private MyDestinationDataProvider() {
	}

	public static MyDestinationDataProvider getInstance() {
		return instance;
	}

	@Override
	public Properties getDestinationProperties(String destinationName) {
		// The trailing dot stops destination ERP from also matching keys of a destination such as
		// ERP2.
		String prefix = "sap." + destinationName + ".";
		Properties all = SysProperties.INSTANCE.getSysProperties();
		Properties result = new Properties();
		for (String key : all.stringPropertyNames()) {
			if (key.startsWith(prefix)) {
				// e.g. sap.ERP.jco.client.ashost is returned as jco.client.ashost.
				result.setProperty(key.substring(prefix.length()), all.getProperty(key));
			}
		}
		// Returning null rather than an empty set tells JCo the destination is unknown.
		return result.isEmpty() ? null : result;
	}

	@Override
	public boolean supportsEvents() {
		// Tells JCo this provider accepts an event listener.
		return true;
	}

	@Override
	public void setDestinationDataEventListener(DestinationDataEventListener eventListener) {
		this.eventListener = eventListener;
	}
}

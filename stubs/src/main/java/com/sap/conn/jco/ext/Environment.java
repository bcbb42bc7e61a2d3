/*
 * Stand-in for SAP JCo's com.sap.conn.jco.ext.Environment (SAP JCo is not served by any registry).
 * Only the members this project calls: it keeps the registered destination data provider.
 */
package com.sap.conn.jco.ext;

public class Environment {

	private static DestinationDataProvider destinationDataProvider;

	public static synchronized void registerDestinationDataProvider(DestinationDataProvider provider) {
		if (destinationDataProvider != null && destinationDataProvider != provider) {
			throw new IllegalStateException("DestinationDataProvider already registered");
		}
		destinationDataProvider = provider;
	}

	public static synchronized boolean isDestinationDataProviderRegistered() {
		return destinationDataProvider != null;
	}
}

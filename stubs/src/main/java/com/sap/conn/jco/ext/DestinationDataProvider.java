/*
 * Stand-in for SAP JCo's com.sap.conn.jco.ext.DestinationDataProvider (SAP JCo is not served by any registry).
 */
package com.sap.conn.jco.ext;

import java.util.Properties;

public interface DestinationDataProvider {

	Properties getDestinationProperties(String destinationName);

	boolean supportsEvents();

	void setDestinationDataEventListener(DestinationDataEventListener eventListener);
}

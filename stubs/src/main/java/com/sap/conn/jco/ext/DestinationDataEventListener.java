/*
 * Stand-in for SAP JCo's com.sap.conn.jco.ext.DestinationDataEventListener (SAP JCo is not served by any registry).
 */
package com.sap.conn.jco.ext;

public interface DestinationDataEventListener {

	void deleted(String destinationName);

	void updated(String destinationName);
}

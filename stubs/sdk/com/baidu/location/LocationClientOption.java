// Stand-in for the Baidu Location SDK's com.baidu.location.LocationClientOption: the settings of
// a LocationClient.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	/**
	 * Ignored here, unlike the SDK, which returns fixes in this coordinate type.
	 */
	public void setCoorType(String coorType) {
	}

	/** Milliseconds between fixes; below 1000 the client gives a single fix per request. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}

// Stand-in for the Baidu location SDK's LocationClientOption: the settings of a LocationClient.
// Only the address setting changes what this stand-in reports; the others (mode, coordinate type,
// scan span: fixes come only on start() and requestLocation()) have no effect here.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	boolean isNeedAddress;

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int millis) {
	}

	public void setIsNeedAddress(boolean need) {
		isNeedAddress = need;
	}

	public void setNeedDeviceDirect(boolean need) {
	}
}

// Stand-in for the Baidu location SDK's BDLocation: one fix with its address fields ("" when
// unknown). Built by LocationClient.
package com.baidu.location;

public class BDLocation {

	private final double mLatitude;
	private final double mLongitude;
	private final String mAddrStr;
	private final String mProvince;
	private final String mCity;
	private final String mDistrict;

	BDLocation(double latitude, double longitude, String addrStr, String province, String city,
			String district) {
		mLatitude = latitude;
		mLongitude = longitude;
		mAddrStr = addrStr;
		mProvince = province;
		mCity = city;
		mDistrict = district;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public String getAddrStr() {
		return mAddrStr;
	}

	public String getProvince() {
		return mProvince;
	}

	public String getCity() {
		return mCity;
	}

	public String getDistrict() {
		return mDistrict;
	}
}

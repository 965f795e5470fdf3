// Stand-in for the Baidu location SDK's LocationClient. A started client reports, on start() and
// on requestLocation(), Android's last known location (the newest of any provider) to its
// listeners on the main looper; with setIsNeedAddress(true) the address fields come from
// android.location.Geocoder when it knows them, else they are "". Nothing is reported while no
// provider has a location.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	public LocationClient(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			mOption = option;
		}
	}

	public void start() {
		mStarted = true;
		requestLocation();
	}

	public void stop() {
		mStarted = false;
	}

	public boolean isStarted() {
		return mStarted;
	}

	public void requestLocation() {
		if (!mStarted) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				BDLocation location = mStarted ? locate() : null;
				if (location == null) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private BDLocation locate() {
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		Location last = null;
		for (String provider : manager.getProviders(false)) {
			try {
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
			} catch (SecurityException e) {
				// 没有定位权限的提供者跳过
			}
		}
		if (last == null) {
			return null;
		}
		Address a = null;
		if (mOption.isNeedAddress && Geocoder.isPresent()) {
			try {
				List<Address> list = new Geocoder(mContext).getFromLocation(last.getLatitude(),
						last.getLongitude(), 1);
				if (list != null && !list.isEmpty()) {
					a = list.get(0);
				}
			} catch (Exception e) {
				// 地址查询失败时地址字段为空
			}
		}
		if (a == null) {
			return new BDLocation(last.getLatitude(), last.getLongitude(), "", "", "", "");
		}
		String city = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
		return new BDLocation(last.getLatitude(), last.getLongitude(), text(a.getAddressLine(0)),
				text(a.getAdminArea()), text(city), text(a.getSubLocality()));
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}
}

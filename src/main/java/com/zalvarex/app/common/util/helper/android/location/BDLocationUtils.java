/*
 * Wraps a Baidu LocationClient in a shared instance. init starts high-accuracy requests repeating
 * every 5000 ms, and the listener writes each result that has a city into the "location" shared
 * preferences. The getters read those stored values back through mContext, so they return "" until
 * a result has arrived, and they need an init call to have set mContext. When a Handler is
 * supplied, the listener also dispatches a message with what = 1 on every callback, whether or not
 * a city was present. stopListener stops the client, unregisters the listener and clears
 * mLocationClient, so the next requestLocation builds a new one.
 */
package com.zalvarex.app.common.util.helper.android.location;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.util.helper.android.Utils;


public class BDLocationUtils {
    /**
     * Eagerly created single instance. Its public fields are shared by every caller.
     */
    public static final BDLocationUtils instance = new BDLocationUtils();
    private static final String ak = "YOUR_BAIDU_AK";
    public LocationClient mLocationClient;
    public BDLocationListener myLocationListener;
    public Context mContext;

    public static BDLocationUtils getInstance() {
        return instance;
    }

    /**
     * Each call creates and starts a new client. A client from an earlier call is stopped first.
     */
    public void init(Context context) {
        stopListener();
        mLocationClient = new LocationClient(context);
        myLocationListener = new MyLocationListener(context);
        mLocationClient.registerLocationListener(myLocationListener); // 注册监听函数
        mContext = context;
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度，默认值gcj02
        option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
        mLocationClient.setLocOption(option);
        // From this point the registered listener receives results at the scan interval.
        mLocationClient.start();
    }

    /**
     * 启动定位
     *
     * @param context
     * @param handler
     */
    public void init(Context context, Handler handler) {
        // Unlike the one-argument init, this overload does not stop an existing client itself.
        // getNowAddress calls stopListener right before it.
        mLocationClient = new LocationClient(context);
        myLocationListener = new MyLocationListener(context, handler);
        mLocationClient.registerLocationListener(myLocationListener); // 注册监听函数
        mContext = context;
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度，默认值gcj02
        option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    public void requestLocation(Context context) {
        // A client that was never created or has been stopped is rebuilt by the one-argument init.
        // That client has no Handler, so its results only update preferences.
        if (mLocationClient == null || !mLocationClient.isStarted()) {
            init(context);
            mLocationClient.requestLocation();
        } else {
            mLocationClient.requestLocation();
        }
    }

    public void getNowAddress(Context context, Handler handler) {
        stopListener();
        init(context, handler);
    }

    /**
     * Reads the value last written by the listener, or "" if none has been stored yet.
     */
    public String getAddress() {
        return Utils.getSharedPreferencesValue_String(mContext, "location", "address", "");
    }

    public String getProvince() {
        return Utils.getSharedPreferencesValue_String(mContext, "location", "province", "");
    }

    /**
     * Appends the localized city suffix unless the value already ends with it. A stored "X"
     * becomes "X" plus the suffix, and an empty value returns only the suffix.
     */
    public String getCity() {
        String city =  Utils.getSharedPreferencesValue_String(mContext, "location", "city", "");
        if(!city.endsWith(ICheckApplication.getContext().getResources().getString(R.string.city))){
            city += ICheckApplication.getContext().getResources().getString(R.string.city);
        }

        return city;
    }

    public String getDistrict() {
        return Utils.getSharedPreferencesValue_String(mContext, "location", "district",
                "");
    }

    /**
     * Stored as the double's string form, so callers must parse it back to a number.
     */
    public String getLatitude() {
        return Utils
                .getSharedPreferencesValue_String(mContext, "location", "latitude",
                        "");
    }

    public String getLongitude() {
        return Utils.getSharedPreferencesValue_String(mContext, "location", "longitude",
                "");
    }

    /***
     *
     * 停止定位
     *
     * @return void
     *
     */
    public void stopListener() {
        Log.i("debug", "停止百度地图已重新定位获取");
        // Does nothing when no client exists or it has not started.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            // 停止定位
            mLocationClient.stop();
            // 移除监听函数
            mLocationClient.unRegisterLocationListener(myLocationListener);
            // Setting this to null is what makes requestLocation's null check start a fresh
            // client.
            mLocationClient = null;
        }
    }

    // 定位后回调
    public class MyLocationListener implements BDLocationListener {
        /**
         * Null when built with the one-argument constructor, in which case no message is sent.
         */
        private Handler handler;
        private Context context;

        public MyLocationListener(Context context, Handler handler) {
            this.context = context;
            this.handler = handler;
        }

        public MyLocationListener(Context context) {
            this.context = context;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Results without a city are not stored, so the previous values stay in preferences.
            if (!TextUtils.isEmpty(location.getCity())) {
                Utils
                        .setSharedPreferencesValue_String(context, "location", "address",
                                location.getAddrStr());
                Utils
                        .setSharedPreferencesValue_String(context, "location", "province",
                                location.getProvince());
                Utils
                        .setSharedPreferencesValue_String(context, "location", "city", location
                                .getCity());
                Utils
                        .setSharedPreferencesValue_String(context, "location", "district",
                                location.getDistrict());
                // Latitude and longitude are converted to text by concatenation before storing.
                Utils.setSharedPreferencesValue_String(context, "location", "latitude", location
                        .getLatitude() + "");
                Utils
                        .setSharedPreferencesValue_String(context, "location", "longitude",
                                location.getLongitude() + "");
            }
            Log.i("debug", "百度地图已重新定位获取");
            if (handler != null) {
                Message m = new Message();
                m.what = 1;
                // dispatchMessage calls the handler's handling code directly on the callback
                // thread instead of posting to the handler's queue.
                handler.dispatchMessage(m);
            }
        }
    }

}

/*
 * Static queries about the device, all using the application context from ICheckApplication. They
 * cover a writable storage root, a model-plus-device-id string, the model name, and whether any
 * network, or Wi-Fi in particular, is usable.
 */
package com.zalvarex.app.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.zalvarex.app.application.ICheckApplication;

import java.io.File;

/**
 * 安卓平台手机状态获取类；
 */
public class PhoneStateHelper {
	
	public static File storageRoot(){
		// Uses external storage only when it is mounted and reports free space above zero;
		// otherwise uses the app's internal files directory.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && Environment.getExternalStorageDirectory().getFreeSpace()>0){
	    	return Environment.getExternalStorageDirectory();
		}
	    return ICheckApplication.getContext().getFilesDir();
	}
	
	/**
	 * 获取设备系列号
	 * @return
	 */
	public static String phoneSerialNumber(){
		TelephonyManager tm = (TelephonyManager) ICheckApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		// Joins the model and the device id with a hyphen; for example, model "A1" and id "123"
		// give "A1-123".
		return Build.MODEL + "-" + tm.getDeviceId();
	}
	/**
	 * 获取设备型号
	 * @return
	 */
	public static String phoneModel(){
		return Build.MODEL;
	}
	
	public static boolean isNetworkAvailable() {  
        ConnectivityManager cm = (ConnectivityManager) ICheckApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo info = cm.getActiveNetworkInfo();  
        // Returns false when there is no active network.
        return info == null ? false : info.isAvailable();  
    }
	
	public static boolean isWifi() {
		ConnectivityManager cm = (ConnectivityManager) ICheckApplication.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Checks only the Wi-Fi network type and requires it to be connected.
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info == null ? false : info.isConnected();
	}
	
}

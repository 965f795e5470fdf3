/*
 * Application subclass whose onCreate runs init, which puts the application context, the default
 * SharedPreferences and one shared Editor into static fields. init then sets up the HTTP helper,
 * the image caches, the messaging SDK, the crash handler and analytics. The static getters return
 * null until onCreate has run, and classes that read the context during static initialization
 * depend on this order. The class also holds a shared user-info bean and the current chat values.
 */
package com.zalvarex.app.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zalvarex.app.common.bean.LonIn;
import com.zalvarex.app.common.http.helper.VolleyHelper;
import com.zalvarex.app.common.http.imagecache.ImageCacheManager;
import com.zalvarex.app.common.util.helper.java.security.StringDES;
import com.zalvarex.app.data.sdk.huanxin.HuanXinIMUtil;
import com.zalvarex.app.data.utils.ExceptionHandler;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ICheckApplication extends Application {
	public static final String CLIENT_TYPE = "android";
	public static final String TAG = ICheckApplication.class.getSimpleName();
	public static List<Activity> activities = new ArrayList<Activity>();
	
	private static SharedPreferences mSharedPreferences;
	/**
	 * One Editor is shared by every caller, so edits staged by one caller are written by whichever
	 * caller commits or applies next.
	 */
	private static SharedPreferences.Editor mEditor;
	public static LonIn _UserInfo;
	private static Context mContext;
	/**
	 * Chat fields start as empty strings, not null.
	 */
	public static String currentChatID = "";
	public static String currentChatIDMore = "";
	public static String currentChatAvatar = "";
	public static String currentChatGroupName = "";
	public static String currentChatType = "";
	public static String currentBrandInfo = "";
	@Override
	public void onCreate() {
		Log.d(TAG, "Catch Application onCreate!");
		// super.onCreate runs before init, so everything init sets up exists before any activity
		// starts.
		super.onCreate();
		
		init();
		
	}

	@Override
	public void onLowMemory() {
		Log.d(TAG, "Catch Application onLowMemory!");
		super.onLowMemory();
	}

	private void init() {
		Log.d(TAG, "Catch Application init!");
		// The application context lives as long as the process, so keeping it in a static field
		// does not hold on to an activity.
		mContext = getApplicationContext();
		mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		mEditor = mSharedPreferences.edit();
		VolleyHelper.init(mContext);
		// The memory cache limit is 15 * 1024 * 1024 bytes (15 MiB); bitmaps are compressed as PNG
		// at quality 100.
		ImageCacheManager.getInstance().init(this,this.getPackageCodePath(),
		        15 * 1024 * 1024,Bitmap.CompressFormat.PNG,100
		        ,ImageCacheManager.CacheType.MEMORY);
		Log.d(TAG, "initializing bd location");
		// The disk cache is capped at 50 MiB and 100 files, and files are named by the MD5 hash of
		// the image URI. ImageLoader must be initialized before any display call.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
		.diskCacheSize(50 * 1024 * 1024)
		.diskCacheFileCount(100)
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.build();
		ImageLoader.getInstance().init(config);
		
		/* 实例化一个HuanXinIMUtil对象 */
		HuanXinIMUtil huanXinUtil = new HuanXinIMUtil();
		/* 初始化环信 */
		huanXinUtil.huanXinInit(mContext);
		
		//Catch app's exception
		ExceptionHandler.getInstanceMyCrashHandler().init(this.getApplicationContext());
		
		//Umeng
		MobclickAgent.openActivityDurationTrack(true);
		// Sets up activity-duration tracking, fetches online config and turns on encryption in the
		// analytics agent.
		MobclickAgent.updateOnlineConfig( mContext );
		AnalyticsConfig.enableEncrypt(true);
	}
	  
	/**
	 * Reads the stored ACCESSTOKEN, defaulting to an empty string, and DES-decrypts it. If
	 * decryption throws, the trace is printed and the stored, still-encrypted value is returned.
	 */
	public static String getACCESSTOKEN() {
		String ACCESSTOKEN = ICheckApplication.getDefaultSharedPreferences()
				.getString("ACCESSTOKEN", "");
		
		try { 
			ACCESSTOKEN = StringDES.desDecrypt(ACCESSTOKEN);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ACCESSTOKEN;
	}

	/**
	 * Returns null until refresh runs or _UserInfo is assigned directly.
	 */
	public static LonIn getUserInfoBean() {
		return _UserInfo;
	}

	public static Context getContext() {
		return mContext;
	}
	
	/**
	 * Returns null before onCreate, so calling it early fails on the first dereference.
	 */
	public static SharedPreferences getDefaultSharedPreferences() {
		return mSharedPreferences;
	}

	public static SharedPreferences.Editor getDefaultSharedPreferencesEditor() {
		return mEditor;
	}
	
	public static void refresh(LonIn _UserInfo) {
		ICheckApplication._UserInfo = _UserInfo;
	}
}

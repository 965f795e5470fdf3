/*
 * Wraps a Context to show long toasts, start activities without transition animation, open a URL
 * in a browser, and finish the wrapped activity.
 */
package com.zalvarex.app.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 界面操作工具类；
 */
public class AppHelper{

	private final Context mContext;
	
	private AppHelper(Context context){
		this.mContext = context;
	}
	
	public static AppHelper getInstance(Context context){
		// Builds a new helper on every call; nothing is cached.
		AppHelper helper = new AppHelper(context);
		return helper;
	}
	
	public void toast(String pMessage){
		Toast.makeText(this.mContext, pMessage, Toast.LENGTH_LONG).show();
	}
	
	public void toast(int pResId){
		String text = mContext.getString(pResId);
		toast(text);
	}
	
	public void startActivity(Class<?> clazz){
		Intent intent = new Intent(mContext, clazz);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// The intent overload adds the no-animation flag again, and adding a flag twice has no
		// extra effect.
		startActivity(intent);
	}
	
	public void startActivity(Intent intent){
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        mContext.startActivity(intent);
	}
	
	public void openWebBrowser(String url){
		// A null or empty URL is ignored without any error.
		if(url!=null && !"".equals(url)){
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
			startActivity(intent); 
		}
	} 
	
	/**
	 * The wrapped context must be an Activity; otherwise the cast throws ClassCastException.
	 */
	public void finish(){
		((Activity)mContext).finish();
	}
}

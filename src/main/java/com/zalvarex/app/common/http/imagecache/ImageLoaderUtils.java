/*
 * Supplies Universal Image Loader settings. The shared display options cache in memory and on disc
 * and show a loading drawable. The configuration is built once with these options and a pool of 3
 * threads, then reused on later calls.
 */
package com.zalvarex.app.common.http.imagecache;

import android.content.Context;

import com.zalvarex.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderUtils {
	
	private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory().cacheOnDisc()
			.showStubImage(R.drawable.img_loading_white).build();
	
	private static ImageLoaderConfiguration config = null;
	
	/**
	 * ImageLoaderConfiguration,you should set it in the Application
	 * @param context
	 * @return
	 */
	public static final ImageLoaderConfiguration getImageLoaderConfig(Context context){
		// Only the first call's context is used; later calls return the stored configuration and
		// ignore their argument.
		if(config == null){
			config= new ImageLoaderConfiguration.Builder(context)
			.defaultDisplayImageOptions(options).threadPoolSize(3).build();
		}
		return config;
	}

}

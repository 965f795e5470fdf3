/*
 * Measures elapsed time through shared static state: setCurrentTime stores System.nanoTime, and
 * getUseTime logs the nanoseconds since then.
 */
package com.zalvarex.app;

import android.util.Log;

public class TimeCaculater {
	private static long start;
	private static long useTime;
	public static void setCurrentTime(){
		start = System.nanoTime();
	}
	
	public static void getUseTime(){
		useTime = System.nanoTime() - start;
		Log.i("debug","耗时:"+useTime);
	}
}

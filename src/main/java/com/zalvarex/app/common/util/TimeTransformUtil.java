/*
 * Static helpers that format epoch timestamps, map a two-digit month to a Chinese month name, and
 * build a countdown string. They also compare a time in seconds with now, take the last part of a
 * path and guard against repeated clicks. Some methods take seconds and others milliseconds, as
 * their bodies show. The class fields are static, so lastClickTime and the countdown parts are
 * shared by every caller.
 */
package com.zalvarex.app.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeTransformUtil {
	/**
	 * Starts at 0, so the first isFastDoubleClick call always returns false.
	 */
	private static long  lastClickTime;
	/**
	 * Written by remainTime on each positive countdown just before they are read.
	 */
	private static String sh,sm,ss;
	/*
	 * 时间戳(秒)转换时间
	 */
	public static String TimeDate(String s) {
		String res;
        // Seconds are scaled to milliseconds, so "60" becomes 60000; a null or non-numeric string
        // throws NumberFormatException, and the result uses the device's default time zone.
        Long timstamp = Long.parseLong(s) * 1000;
        String date = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.CHINA).format(new
		Date(timstamp));
		res = date;
        return res;
    }
	/*
	 * 时间戳(毫秒)转换时间
	 */
	public static String TimeChainDate(String s) {
        String res="";
        // Null returns an empty string, but a non-numeric string still throws; the input is
        // already in milliseconds.
        if(s!=null){
        	  Long timstamp = Long.parseLong(s);
              String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new	
     		Date(timstamp));
     		res = date;
        }
        return res;
        
    }
	/*
	 * 时间戳(毫秒)转换时间
	 */
	public static String TimeChainHMDate(String s) {
        String res="";
        if(s!=null){
        	  Long timstamp = Long.parseLong(s);
              String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new	
     		Date(timstamp));
     		res = date;
        }
        return res;
        
    }
	 /*
     * 月份数字转换为中文月份
     */
    public static String ToYear(String string){
        String year="";
        // Only exact "01" to "12" match, so "1" or "13" returns an empty string and null throws.
        if(string.equals("01")){
            year="一月";
        }else if(string.equals("02")){
            year="二月";
        }else if(string.equals("03")){
            year="三月";
        }else if(string.equals("04")){
            year="四月";
        }else if(string.equals("05")){
            year="五月";
        }else if(string.equals("06")){
            year="六月";
        }else if(string.equals("07")){
            year="七月";
        }else if(string.equals("08")){
            year="八月";
        }else if(string.equals("09")){
            year="九月";
        }else if(string.equals("10")){
            year="十月";
        }else if(string.equals("11")){
            year="十一月";
        }else if(string.equals("12")){
            year="十二月";
        }
        return year;
    }
	 /*
     * 按空格拆分日期和时间
     */
	 public static String[] Totime(String shanjian){
		 // Splits on single spaces, so a value in "yyyy-MM-dd HH:mm" form gives the date part then
		 // the time part; input without a space gives a one-element array.
		 String[] arr = shanjian.split(" ");
		 return arr;
	 }
	 /**
	     * 剩余时间
	     * @param Apptime 预约时间(秒)
	     * @return
	     */
	    public static String remainTime(String Apptime){
	    	    long time=Long.parseLong(Apptime);
	        String temp = null;
	        long nowtime=System.currentTimeMillis()/1000;
	        long differ=time-nowtime;
	        if(differ>0) {
	            // The cast to int truncates a difference beyond the int range.
	            int timing = (int) differ;
	            int d=0;
	            int h=0;
	            int m=0;
	            int s=0;
	            // Worked trace: a difference of 93784 seconds gives h = 26, a = 184, m = 3 and s =
	            // 4; hour becomes 26 % 24 = 2 and d = 1, so the result is "1天 02:03:04". The
	            // nested checks give the same values as a / 60 and a % 60.
	            int a=timing%3600;
	            if(timing>=3600){
	                h=timing/3600;
	                if(a!=0){
	                    if(a>=60){
	                        m=a/60;
	                        if((a%60)!=0){
	                            s=a%60;
	                        }
	                    }else{
	                        s=a;
	                    }
	                }
	            }else{
	                // Under an hour, for example 125 seconds gives m = 2 and s = 5, returned as
	                // "0天 00:02:05".
	                m=timing/60;
	                if((timing%60)!=0){
	                    s=timing%60;
	                }
	            }
	            int hour=h%24;
	            // Each part is zero-padded to two digits.
	            if(hour<10){
	                sh="0"+String.valueOf(hour);
	            }else{
	                sh=String.valueOf(hour);
	            }
	            if(m<10){
	                sm="0"+String.valueOf(m);
	            }else{
	                sm=String.valueOf(m);
	            }
	            if(s<10){
	                ss="0"+String.valueOf(s);
	            }else{
	                ss=String.valueOf(s);
	            }
	            d=h/24;
	            temp =d+"天"+" "+sh+":" +sm+":" +ss;
	        }else{
	            // A time at or before now gives this fixed string, which has two spaces after 天
	            // where a positive countdown has one.
	            temp ="0天"+"  "+"00:00:00";
	        }
	        return temp;
	    }	 
	  //当前时间是否晚于给定时间(秒)
		public static boolean EApptime(long AppTim){
		    boolean i;
		    long nowtime=System.currentTimeMillis()/1000;
		    // Equal seconds make both EApptime and SApptime return false.
		    if(nowtime>AppTim){
		        i=true;
		    }else{
		        i=false;
		    }
		    return i;
		}
		//当前时间是否早于给定时间(秒)
		public static boolean SApptime(long AppTim){
		    boolean i;
		    long nowtime=System.currentTimeMillis()/1000;
		    if(nowtime<AppTim){
		        i=true;
		    }else{
		        i=false;
		    }
		    return i;
		}
		  public static String getFileName(String pathandname){

		        // Without a slash lastIndexOf gives -1, so substring(0) returns the whole string;
		        // "a/b/c.txt" gives "c.txt".
		        int start=pathandname.lastIndexOf("/");
		        return pathandname.substring(start+1);

		    }
		  public static boolean isFastDoubleClick() {
			    long time = System.currentTimeMillis();
			    long timeD = time - lastClickTime;
			    // A call within 2000 ms of the last accepted click returns true without updating
			    // lastClickTime, so the window runs from that accepted click. For example, after a
			    // click accepted at 10000 ms, a call at 11500 returns true and one at 12100
			    // returns false. A zero or negative gap counts as a new click.
			    if ( 0 < timeD && timeD < 2000 ) {   
			        return true;   
			    }   
			    lastClickTime = time;   
			    return false;   
			}
}

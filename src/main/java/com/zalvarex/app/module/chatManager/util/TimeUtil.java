/*
 * Converts millisecond timestamps to and from display strings with SimpleDateFormat in the China
 * locale. The chat time label is chosen by comparing calendar days.
 */
package com.zalvarex.app.module.chatManager.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天时间工具：毫秒时间戳与显示文字之间的转换
 */
public class TimeUtil {

	/** 两条消息相隔不超过此值（毫秒）即算"足够近" **/
	private static final long CLOSE_ENOUGH = 5 * 60 * 1000;

	/**
	 * 聊天时间显示：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd HH:mm"
	 */
	public static String getChatTime(long timesamp) {
		Calendar now = Calendar.getInstance();
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(timesamp);
		Calendar yesterday = Calendar.getInstance();
		// Adding -1 to DAY_OF_YEAR also rolls the year, so on 1 January yesterday is 31 December
		// of the previous year; isSameDay compares both year and day.
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		// Today is checked before yesterday, and yesterday before same year. A time from two days
		// ago in the same year shows "MM-dd HH:mm".
		if (isSameDay(now, time)) {
			return longToString(timesamp, "HH:mm");
		} else if (isSameDay(yesterday, time)) {
			return "昨天 " + longToString(timesamp, "HH:mm");
		} else if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
			return longToString(timesamp, "MM-dd HH:mm");
		}
		return longToString(timesamp, "yyyy-MM-dd HH:mm");
	}

	private static boolean isSameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * 两个时间是否足够接近（相差不超过5分钟）
	 */
	public static boolean isCloseEnough(long time1, long time2) {
		// Inclusive and order-independent: 300000 ms apart counts as close, 300001 does not.
		return Math.abs(time1 - time2) <= CLOSE_ENOUGH;
	}

	/**
	 * 毫秒时间按格式转为文字，如 "yyyy年MM月dd日"（月、日补零）
	 */
	public static String longToString(long time, String pattern) {
		// A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	/**
	 * 文字按格式转为毫秒时间，无法解析时返回0
	 */
	public static long stringToLong(String time, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			// Text that does not fit the pattern, such as "abc", ends here and returns 0.
			return 0;
		}
	}
}

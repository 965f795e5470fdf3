/*
 * Static helpers: the current time as a millisecond-epoch string, and an emptiness test that also
 * treats the literal text "null" as empty.
 */
package com.zalvarex.app.common.util.helper.java.util;

import android.text.TextUtils;

import java.util.Calendar;

public class CalendarHelper {

    /**
     * * 生成出时间戳
     * <p>
     * return 时间戳
     */
    public static String getTimeStampString() {
        Calendar c = Calendar.getInstance();
        return String.valueOf(c.getTimeInMillis());
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str) || "".equals(str);
    }
}

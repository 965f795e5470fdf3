/*
 * Builds device identifiers by joining telephony, settings and build values and hashing them with
 * MD5Helper.md5_16. The two results are cached in static fields that share one lock. getTrackID
 * adds a timestamp, so its value is fixed for the life of the process but depends on when it was
 * first computed. getMachineID leaves the timestamp out, so it depends only on device values. Each
 * identifier getter returns the literal string "null" when the platform returns null, so every
 * part of the joined string has a token. Other helpers read the wlan0 MAC through a shell command,
 * the model, and phone numbers from the SMS provider and telephony service.
 */
package com.zalvarex.app.common.util.helper.android;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;

import com.zalvarex.app.common.util.helper.android.os.BuildHelper;
import com.zalvarex.app.common.util.helper.java.security.MD5Helper;
import com.zalvarex.app.common.util.helper.java.util.CalendarHelper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 * 系统相关工具类
 */
public class CUIDUtil {
    /**
     * 设备唯一识别码
     */
    private static String mTrackID;
    /**
     * CUUID使用的同步锁
     */
    private final static Object SYNC_LOCK = new Object();
    /**
     * Cached result of getMachineID, computed once under SYNC_LOCK and reused afterwards.
     */
    private static String mMachineID;

    /**
     * 取得设备的唯一识别码标识
     *
     * @param context
     * @return String
     */
    public static String getTrackID(Context context) {

        // The outer check skips the lock once a value is cached. The inner check stops a thread
        // that waited on the lock from computing the value a second time.
        if (mTrackID == null) {
            synchronized (SYNC_LOCK) {
                if (mTrackID == null) {
                    String deviceID = getDeviceID(context);
                    String simSerial = getSimSerial(context);
                    String mAndroidID = getAndroidID(context);
                    String androidSerial = BuildHelper.getAndroidSerial();
                    // Because of the timestamp, two processes on the same device get different
                    // track IDs, while calls within one process reuse the cached hash.
                    String timeStamp = CalendarHelper.getTimeStampString();
                    // A missing part shows up as the text "null" inside the string. For example, a
                    // device with no SIM contributes "null" where the SIM serial would be.
                    String trackStr = deviceID + simSerial + mAndroidID + androidSerial + timeStamp;
                    mTrackID = MD5Helper.md5_16(trackStr);
                }
            }
        }

        return mTrackID;
    }

    public static String getMachineID(Context context) {

        if (mMachineID == null) {
            synchronized (SYNC_LOCK) {
                // This is the same lock getTrackID uses, so a thread computing one identifier
                // makes a thread computing the other wait.
                if (mMachineID == null) {
                    String deviceID = getDeviceID(context);
                    String simSerial = getSimSerial(context);
                    String mAndroidID = getAndroidID(context);
                    String androidSerial = BuildHelper.getAndroidSerial();
                    // These are the same parts as getTrackID without the timestamp, so the hash
                    // repeats whenever the device values are the same.
                    String trackStr = deviceID + simSerial + mAndroidID + androidSerial;
                    mMachineID = MD5Helper.md5_16(trackStr);
                }
            }
        }

        return mMachineID;
    }

    /**
     * 获取唯一识别码
     *
     * @return String , 识别码, 如果没有就返回 "null"
     */
    public static String getAndroidSerial() {
        // getTrackID and getMachineID call BuildHelper.getAndroidSerial, not this method.
        String androidSerial = Build.SERIAL;
        if (androidSerial == null) {
            return "null";
        }
        return androidSerial;
    }

    /**
     * 唯一识别码标识的一部分
     *
     * @return String
     */
    public static String getSimSerial(Context context) {
        // Returns "null" as text when there is no SIM serial, matching the other identifier
        // getters.
        String simSerial = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
        if (simSerial == null) {
            return "null";
        }
        return simSerial;
    }

    /**
     * 获取每个机器唯一码
     *
     * @return
     */
    public static String getMacSerial(Context context) {
        String str = "", strMac = null;
        Process pp = null;
        LineNumberReader input = null;
        try {
            // Runs cat as a child process and reads its standard output; only the first line is
            // used.
            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            // 说明 你的设备,class/net/wlan0/address 这个地址 可能在不同的设备存储的位置不一样。
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);

            // The loop ends at the first non-null line or at end of stream. With no output, strMac
            // stays Java null.
            while (null != str) {
                str = input.readLine();
                if (str != null) {
                    strMac = str.trim();// 去空格
                    break;
                }
            }
        } catch (IOException ex) {
            // 赋予默认值
            ex.printStackTrace();
            // An IOException gives the string "null", while empty output gives a null reference,
            // so callers see two different results.
            return "null";
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The child process is destroyed after its reader is closed, whether or not reading
            // succeeded.
            if (pp != null) {
                pp.destroy();
            }
        }
        return strMac;
    }

    public static String getAndroidID(Context context) {
        String androidID = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
        if (androidID == null) {
            return "null";
        }
        return androidID;
    }

    public static String getDeviceID(Context context) {
        String deviceID = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        if (deviceID == null) {
            return "null";
        }
        return deviceID;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSmsMunble(Context context) {
        // 取得短信发送者的手机号码
        String address = null;
        // The projection is a subquery on the addr table with type = 151, exposed under the alias
        // "address". Sorting by date descending makes the first row the newest message.
        Cursor c = context.getContentResolver().query(Uri.parse("content://sms"), new String[]{"(select address from addr where type = 151) as address"}, null, null, "date desc");

        if (c != null) {
            // The index check guards against the alias column being absent from the cursor.
            if (c.moveToFirst() && c.getColumnIndex("address") >= 0) {
                address = c.getString(c.getColumnIndex("address"));
                // An empty string is turned into null, so callers only need to check for null.
                if (address == null || address.equals("")) {
                    address = null;
                }
            }
            c.close();
        }
        return address;
    }

    public static String getPhoneMnnble(Context context) {
        // 获取电话号码
        TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returned as the telephony service gives it, which may be null or empty.
        String PhoneMnnble = phoneMgr.getLine1Number();
        return PhoneMnnble;
    }

}

/*
 * Sorts the current connection into NetworkType strings. getNetworkType separates wifi and 2G and
 * reports every other mobile type as 3G. getNetwork2gType further splits 2G into cmnet or cmwap
 * using the mobile network's extra info. Other methods report whether the active network is
 * connected and whether it is wifi, using getConnectivityManager, which gives null instead of
 * throwing when the service has another type.
 */
package com.zalvarex.app.common.util.helper.android.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * ConnectivityManager帮助类
 */
public class ConnectivityManagerHelper {

    /**
     * WIFI网络
     */
    public static final String NETWORK_STATUS_WIFI = "wifi";

    /**
     * 获取{@link ConnectivityManager}
     *
     * @param context
     * @return
     */
    public static ConnectivityManager getConnectivityManager(Context context) {
        Object firewall = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (firewall instanceof ConnectivityManager) {
            firewall = (ConnectivityManager) firewall;
        } else {
            firewall = null;
        }
        return (ConnectivityManager) firewall;
    }

    /**
     * 判断是否是cmwap接入
     *
     * @param context
     * @return
     */
    public static boolean isCmwap(Context context) {
        String net2gType = getNetwork2gType(context);
        // True only when the connection is 2G and its extra info reads cmwap.
        return NetworkType.NET_2G_CMWAP.equals(net2gType);
    }

    /**
     * 获取2g连接接口名称：cmnet/cmwap
     *
     * @param context
     * @return
     */
    public static String getNetwork2gType(Context context) {
        // Cmnet is the default and is also returned for non-2G networks, so a wifi connection
        // gives cmnet.
        String net2gType = NetworkType.NET_2G_CMNET;
        if (getNetworkType(context).equals(NetworkType.NET_2G)) {
            try {
                ConnectivityManager mConnMgr = getConnectivityManager(context);
                if (mConnMgr == null) {
                    return net2gType;
                }
                NetworkInfo mobNetInfoActivity = mConnMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mobNetInfoActivity == null || !mobNetInfoActivity.isConnected()) {
                    return net2gType;
                }
                String extraInfo = mobNetInfoActivity.getExtraInfo();
                // Matching ignores case, so "CMWAP" counts; a null extraInfo does not match.
                if (NetworkType.NET_2G_CMWAP.equalsIgnoreCase(extraInfo)) {
                    net2gType = NetworkType.NET_2G_CMWAP;
                }
            } catch (Exception e) {
                // Any failure while reading mobile info falls back to cmnet.
                net2gType = NetworkType.NET_2G_CMNET;
            }
        }
        return net2gType;
    }

    /**
     * 获取连接接口名称：wifi,2G,3G,unknown
     *
     * @param ctx
     * @return
     */
    public static String getNetworkType(Context ctx) {
        String networkType = NetworkType.UNKNOWN;

        ConnectivityManager cm =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null) {
            // Having no active network at all is reported as unknown.
            return NetworkType.UNKNOWN;
        }
        if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            networkType = NetworkType.WIFI;
        } else {
            TelephonyManager teleM = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            int netType = teleM.getNetworkType();
            // Only these five radio types count as 2G. Any other value, including LTE or an
            // unknown type, is reported as NET_3G, so NET_4G is never returned here.
            if (netType == TelephonyManager.NETWORK_TYPE_GPRS
                || netType == TelephonyManager.NETWORK_TYPE_EDGE
                || netType == TelephonyManager.NETWORK_TYPE_IDEN
                || netType == TelephonyManager.NETWORK_TYPE_CDMA
                || netType == TelephonyManager.NETWORK_TYPE_1xRTT) {
                networkType = NetworkType.NET_2G;
            } else {
                networkType = NetworkType.NET_3G;
            }
        }
        return networkType;
    }

    /**
     * 获取活动的网络信息
     *
     * @param context
     * @return
     */
    public static NetworkInfo getActivieNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        if (connectivityManager != null) {
            return connectivityManager.getActiveNetworkInfo();
        }
        return null;
    }

    /**
     * 判断网络是否连接
     *
     * @param context
     * @return
     */
    public static boolean isConnected(Context context) {
        // False when there is no active network or no ConnectivityManager.
        NetworkInfo networkInfo = getActivieNetworkInfo(context);
        if (networkInfo != null) {
            return networkInfo.isConnected();
        }
        return false;
    }

    /**
     * 判断网络是否是 wifi 连接
     *
     * @param context
     * @return
     */
    public static boolean isWifi(Context context) {
        NetworkInfo networkInfo = getActivieNetworkInfo(context);
        // The type name is lowercased before comparing, so "WIFI" matches "wifi" and "MOBILE" does
        // not. The fixed locale keeps the lowercasing independent of the device language.
        return networkInfo != null && NetworkType.WIFI.equals(networkInfo.getTypeName().toLowerCase(Locale.CHINESE));
    }
}

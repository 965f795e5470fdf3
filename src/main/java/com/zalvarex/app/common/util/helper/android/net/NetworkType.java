/*
 * String constants for connection kinds that ConnectivityManagerHelper returns and compares. Being
 * plain strings, they must be compared with equals rather than ==.
 */
package com.zalvarex.app.common.util.helper.android.net;

/**
 * 网络类型
 */
public class NetworkType {

    public static final String UNKNOWN = "unknown";
    /** WIFI网络 */
    public static final String WIFI = "wifi";
    /** 2G网络 */
    public static final String NET_2G = "2G";
    /** 2G网络---cmnet */
    public static final String NET_2G_CMNET = "cmnet";
    /** 2G网络---cmwap */
    public static final String NET_2G_CMWAP = "cmwap";
    /** 3G网络 */
    public static final String NET_3G = "3G";
    /** 4G网络 */
    public static final String NET_4G = "4G";
}

/*
 * Joins host and path by plain concatenation and logs the result at debug level.
 */
package com.zalvarex.app.common.http.helper;

import android.util.Log;

public class UrlCreator {

    private static final String TAG = UrlCreator.class.getSimpleName();

    public static String createRequestUrl(String urlHost, String url) {
        String RequestUrl = urlHost + url;
        Log.d(TAG, RequestUrl); //输出地址
        return RequestUrl;
    }

}

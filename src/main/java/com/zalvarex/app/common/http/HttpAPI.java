/*
 * Builds Volley requests against a base host read from the zalvarex.server system property and
 * hands each one to VolleyHelper together with its api path. The createAndStart methods enqueue
 * and then start the queue at once. The plain create methods only enqueue, so callers must call
 * startAllRequest later. POST requests share the static mHeaders map, while GET requests can carry
 * URL-encoded query parameters. cancelRequest and stopRequestQueue forward to VolleyHelper, which
 * owns the shared queue.
 */
package com.zalvarex.app.common.http;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.zalvarex.app.common.http.helper.JacksonRequest;
import com.zalvarex.app.common.http.helper.JacksonStringRequest;
import com.zalvarex.app.common.http.helper.UrlCreator;
import com.zalvarex.app.common.http.helper.VolleyHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HttpAPI {

    /**
     * Falls back to the built-in host when the property is unset; paths are appended to it by
     * plain concatenation.
     */
    private static final String HOST_URL_FAN = System.getProperty("zalvarex.server", "https://api.sample-app.example/");
    private static final String HOST_URL_FANDemo = "http://demo.sample-app.example/";


    public static final String LOGINDemo = "/appuser/appregister";

    public static final String DBSERVICE = "dbservice/";


    /**
     * Header map shared by every POST built here; this class never assigns it, so it holds the
     * static default null, which JacksonStringRequest answers with Volley's default headers.
     */
    private static Map<String, String> mHeaders;
    // 基本响应Bean
    public class BaseResponseBean {
        private int ager;
        public int getAger() {
            return ager;
        }
        public void setAger(int ager) {
            this.ager = ager;
        }
    }

    public static Map<String, String> createNewParams() {
        Map<String, String> mParams = new HashMap<String, String>();
        // Every new map starts with this one fixed entry, and callers add their own parameters on
        // top of it.
        mParams.put("40", "Timeout");
        return mParams;
    }


    public static <T> void createAndStartPostRequest(String api, Map<String, String> postParams,
                                                     Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errListener) {
        // The api string is also passed to VolleyHelper.addRequest alongside the built request.
        JacksonRequest<T> request = new JacksonRequest<T>(UrlCreator.createRequestUrl(HOST_URL_FAN, api), clazz, mHeaders,
                postParams, listener, errListener);

        VolleyHelper.addRequest(request, api);
        startAllRequest();
    }

    public static <T> RequestQueue createAndStartPostStringRequest(Context mContext,String api, Map<String, String> postparams, String postJsonStringParams,
                                                     Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errListener) {

        // The queue is fetched before the request is added and is returned so callers can keep
        // hold of it.
        RequestQueue mRequestQueue = VolleyHelper.getRequestQueue();
        JacksonStringRequest<T> request = new JacksonStringRequest<T>(UrlCreator.createRequestUrl(HOST_URL_FAN, api), clazz, mHeaders,
                postparams, postJsonStringParams, listener, errListener);

        // Only requests sent without form params get a fixed policy: 10000 ms timeout, one retry
        // and backoff multiplier 1.0, so the single retry waits 10000 + 10000*1.0 = 20000 ms.
        if(postparams == null){
            RetryPolicy policy = new DefaultRetryPolicy(10000,1, 1.0f);
            request.setRetryPolicy(policy);
        }
        VolleyHelper.addRequest(request, api);
        startAllRequest();
        return  mRequestQueue;
    }


    public static <T> void createAndStartGetRequest(String api, Map<String, String> getParams, Class<T> clazz,
                                                    Response.Listener<T> listener, Response.ErrorListener errListener) {
        JacksonRequest<T> request;
        // A null or empty map skips query building and uses the bare path.
        if (getParams != null && getParams.size() > 0) {
            StringBuffer params = new StringBuffer();
            Set<String> key = getParams.keySet();
            for (String s:key) {
                String value = getParams.get(s);
                // Pairs follow the map's iteration order; for example {q: "a b", n: "1"} could
                // yield "q=a+b&n=1&".
                params.append(encodeParam(s) + "=" + encodeParam(value));
                params.append("&");
            }
            String paramss = params.toString();
            // Drops the trailing ampersand and prefixes "?", which gives "?q=a+b&n=1" for the
            // example above.
            paramss = "?" + paramss.substring(0, paramss.length() - 1);
            request = new JacksonRequest<T>(UrlCreator.createRequestUrl(HOST_URL_FAN, api + paramss),
                    clazz, getParams, listener, errListener);
        }else {
            request = new JacksonRequest<T>(UrlCreator.createRequestUrl(HOST_URL_FAN, api),
                    clazz, getParams, listener, errListener);
        }
        VolleyHelper.addRequest(request, api);
        startAllRequest();
    }


    /**
     * Only enqueues; nothing is sent until startAllRequest is called.
     */
    public static <T> void createPostRequest(String api, Map<String, String> postParams, Class<T> clazz,
                                             Response.Listener<T> listener, Response.ErrorListener errListener) {
        JacksonRequest<T> request = new JacksonRequest<T>(UrlCreator.createRequestUrl(HOST_URL_FAN, api),
                clazz, mHeaders, postParams, listener, errListener);
        VolleyHelper.addRequest(request, api);
    }

    /**
     * Unlike createAndStartGetRequest, this adds no query string to the URL and does not start the
     * queue.
     */
    public static <T> void createGetRequest(String api, Map<String, String> getParams, Class<T> clazz,
                                            Response.Listener<T> listener, Response.ErrorListener errListener) {
        JacksonRequest<T> request = new JacksonRequest<T>(UrlCreator.createRequestUrl(HOST_URL_FAN, api),
                clazz, getParams, listener, errListener);
        VolleyHelper.addRequest(request, api);
    }



    /**
     * A null value becomes the text "null" through String.valueOf; if UTF-8 were unsupported, the
     * raw text is returned unencoded.
     */
    private static String encodeParam(String s) {
        try {
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(s);
        }
    }

    public static void startAllRequest() {
        VolleyHelper.startAllRequest();
    }

    public static void cancelRequest(Object... api) {
        VolleyHelper.cancelRequest(api);
    }
    public static void stopRequestQueue() {
        VolleyHelper.stopRequestQueue();
    }

}

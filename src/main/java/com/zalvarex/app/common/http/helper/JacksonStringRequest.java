/*
 * Sends a POST with a raw JSON string body and turns the reply into an instance of the given
 * class. The reply is decoded with the charset from its headers and cut down to six envelope keys.
 * It is then read with the shared JacksonObjectMapper. Any failure becomes a ParseError, which
 * Volley delivers to the error listener instead of the success listener.
 */
package com.zalvarex.app.common.http.helper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.zalvarex.app.common.util.helper.android.util.LogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JacksonStringRequest<T> extends JsonRequest<T> {
    public static final String TAG = JacksonStringRequest.class.getSimpleName();
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final Map<String, String> postParams;
    private final Response.Listener<T> listener;

    public JacksonStringRequest(String url, Class<T> clazz, Map<String, String> mHeader,
                                Map<String, String> mPostParams,String request, Response.Listener<T> listener,
                                Response.ErrorListener errorListener) {
        // The JSON string is the request body, and it is logged before being sent.
        super(Request.Method.POST, url,request,listener, errorListener);
        LogHelper.logD("Request",request);
        this.clazz = clazz;
        this.postParams = mPostParams;
        this.headers = mHeader;
        this.listener = listener;
    }

    /**
     * Returns the stored form map unchanged, null included.
     */
    @Override
    protected Map<String,String> getParams() throws AuthFailureError {
        return postParams;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null header map falls back to the base class's default headers.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            ArrayList<String> jsonKey = new ArrayList<String>();
            // Uses the charset named in the response headers, otherwise UTF-8.
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            LogHelper.logD(TAG,json);
            String josnNew;
            JSONObject object = new JSONObject(json);
            // Keys are copied out first, so removal happens only after the iteration over
            // object.keys() has finished.
            Iterator<?> sIterator = object.keys();
            while(sIterator.hasNext()){
                String sss = sIterator.next().toString();
                if(sss != null && !"".equals(sss)){
                    jsonKey.add(sss);
                }
            }
            // 只保留约定的返回字段
            for (String s:jsonKey) {
                // Matching ignores case; for example {"OutResult":0,"token":"x","outdata":[]}
                // keeps OutResult and outdata and drops token.
                if(!s.equalsIgnoreCase("outresult")
                        && !s.equalsIgnoreCase("outdesc")
                        && !s.equalsIgnoreCase("outdata")
                        && !s.equalsIgnoreCase("pageno")
                        && !s.equalsIgnoreCase("pagesize")
                        && !s.equalsIgnoreCase("maxpage")){
                    object.remove(s);
                }
            }
            josnNew = object.toString();
            // Cache metadata comes from the response headers, so Volley can cache the parsed
            // result.
            return Response.success(
                    JacksonObjectMapper.getInstance().readValue(josnNew, clazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Non-object JSON, charset problems and Jackson mapping errors all end up here alike.
            return Response.error(new ParseError(e));
        }
    }
}

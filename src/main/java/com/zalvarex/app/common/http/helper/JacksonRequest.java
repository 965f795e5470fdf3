/*
 * Volley request that sends a form POST or a GET, decodes the response body in its declared
 * charset, logs it, and maps the JSON onto clazz with the shared Jackson mapper. Volley calls
 * parseNetworkResponse off the main thread. A successful result then reaches the listener through
 * deliverResponse on the main thread, and a parse failure reaches the error listener instead.
 */
package com.zalvarex.app.common.http.helper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zalvarex.app.common.util.helper.android.util.LogHelper;

import java.util.Map;

/**
 * 表单 POST 或 GET 请求, 返回的 JSON 用 JacksonObjectMapper 解析成 clazz.
 */
public class JacksonRequest<T> extends Request<T> {
    public static final String TAG = JacksonRequest.class.getSimpleName();
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    /**
     * POST: params 作为表单提交
     */
    public JacksonRequest(String url, Class<T> clazz, Map<String, String> headers,
                          Map<String, String> params, Response.Listener<T> listener,
                          Response.ErrorListener errorListener) {
        // For POST, Volley's default body encodes the map returned by getParams as a URL-encoded
        // form.
        super(Request.Method.POST, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.params = params;
        this.listener = listener;
    }

    /**
     * GET: 参数已拼在 url 里
     */
    public JacksonRequest(String url, Class<T> clazz, Map<String, String> params,
                          Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, errorListener);
        this.clazz = clazz;
        // With null headers, getHeaders falls back to Volley's default, which is an empty map.
        this.headers = null;
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            LogHelper.logD(TAG, json);
            // parseCacheHeaders lets Volley cache the parsed result according to the response's
            // cache headers.
            return Response.success(
                    JacksonObjectMapper.getInstance().readValue(json, clazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure here, whether a bad charset, malformed JSON or a field type mismatch,
            // becomes a ParseError delivered to the error listener.
            return Response.error(new ParseError(e));
        }
    }
}

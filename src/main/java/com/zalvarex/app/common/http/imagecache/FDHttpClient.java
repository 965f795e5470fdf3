/*
 * Wraps an Apache DefaultHttpClient whose timeouts depend on the network type: wifi 4000 ms, 3G
 * 6000 ms, otherwise 8000 ms. When SystemUtil.isCmwap reports true, the client also routes through
 * a fixed proxy on port 80. request and requestWithWatch dispatch on the package's request type;
 * any type other than "GET" or "POST" does nothing. The buffered variants hand a 200 reply body to
 * ResponsePackage.setContext. The watched variants stream the body to a ProgressWatcher. The
 * client's connection manager is shut down after each request, so every request needs a fresh
 * instance from getInstance.
 */
package com.zalvarex.app.common.http.imagecache;

import android.content.SharedPreferences;

import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.http.RequestPackage;
import com.zalvarex.app.common.http.ResponsePackage;
import com.zalvarex.app.common.util.SystemUtil;

import java.io.BufferedInputStream;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;

/**
 * A Http Client wrapper.
 * 
 * 
 */
public class FDHttpClient {

	public static final String GB2312 = "GB2312";

	private static String CMWAP_PROXY = "10.0.0.172";

	private HttpClient mHttpClient;

	private int mConnTimeOut = 8000;

	private int mReadTimeOut = 8000;

	private final HttpClient client;
	
	private String sessionid;

	private FDHttpClient() {
		// Must run before the timeouts are applied below, since it sets the timeout fields they
		// read.
		initConfigParams();
		client = new DefaultHttpClient();
		// Disables Expect: 100-continue, so POST bodies are sent without waiting for an interim
		// reply.
		client.getParams().setParameter("http.protocol.expect-continue", false);
		if (SystemUtil.isCmwap(ICheckApplication.getContext())) {
			HttpHost proxy = new HttpHost(CMWAP_PROXY, 80, "http");
			client.getParams().setParameter("http.route.default-proxy",
					proxy);
		}
		HttpConnectionParams.setConnectionTimeout(client.getParams(),
				mConnTimeOut);
		HttpConnectionParams.setSoTimeout(client.getParams(), mReadTimeOut);
	}

	/**
	 * A progress watcher, use to the file downloading.
	 */
	public interface ProgressWatcher {
		/**
		 * Watch the data loading
		 * 
		 * @param incrementData
		 *            The datas has been got from network from last time
		 * @param totalSize
		 */
		public void onLoading(byte[] incrementData, int totalSize);

		/**
		 * Downloading is finished
		 */
		public void onFinish();
	}

	public static FDHttpClient getInstance() {
		// Not a singleton: each call runs the constructor and builds a new client.
		return new FDHttpClient();
	}

	/**
	 * @param requestPackage
	 * @param responsePackage
	 * @throws Exception
	 */
	public void request(RequestPackage requestPackage,
			ResponsePackage<Object> responsePackage, String session)
			throws Exception {
		if ("GET".equals(requestPackage.getRequestType())) {
			doGet(requestPackage, responsePackage, session);
		} else if ("POST".equals(requestPackage.getRequestType())) {
			doPost(requestPackage, responsePackage, session);

		}
	}

	/**
	 * Do http get or post request.
	 * 
	 * @param requestPackage
	 *            Request package
	 * @param watcher
	 *            Progress watcher
	 * @throws Exception
	 */
	public void requestWithWatch(RequestPackage requestPackage,
			final ProgressWatcher watcher) throws Exception {
		if ("GET".equals(requestPackage.getRequestType())) {
			doGet(requestPackage, watcher);
		} else if ("POST".equals(requestPackage.getRequestType())) {
			doPost(requestPackage, watcher);
		}
	}

	/**
	 * Stop the httpclient
	 */
	public void stop() {
		client.getConnectionManager().shutdown();
	}

	private void doGet(RequestPackage requestPackage,
			ResponsePackage<Object> responsePackage, String session)
			throws Exception {
		// The URL and parameter string are joined as they stand, with no separator added. For
		// example, "/img" and "?id=1" give "/img?id=1".
		String path = requestPackage.getUrl() + requestPackage.getParam();
		URI uri = new URI(path);
		System.out.println("++" + uri);
		HttpGet get = new HttpGet(uri);
		if (session != null && !session.equals("")) {
			get.addHeader("cookie", session);
		}
		// Overrides the client's read timeout for this request only.
		HttpConnectionParams.setSoTimeout(get.getParams(), 22000);
		get.addHeader("User-Agent", "Mozilla/5.0");
		try {
			HttpResponse response = client.execute(get);
			Header he = response.getFirstHeader("set-cookie");
			if(he!= null){
				String cookieval=he.getValue();
				// Only for URLs containing "applogin": keeps the cookie up to its first ";" as
				// sessionid. For example, "A=b; Path=/" stores "A=b" under "SESSION" in the
				// default preferences.
				if(path.contains("applogin")){
					if(cookieval!=null) {
						int end = cookieval.indexOf(";");
						sessionid = end >= 0 ? cookieval.substring(0, end) : cookieval;
					}
					SharedPreferences.Editor editor = ICheckApplication.getDefaultSharedPreferencesEditor();
					editor.putString("SESSION", sessionid);
					editor.commit();
				}
			}
			// Cookie handling still runs with no response package, and the finally block still
			// shuts down the connection manager.
			if (responsePackage == null) {
				return;
			}
			switch (response.getStatusLine().getStatusCode()) {
			case 200:
				// Only a 200 reply delivers bytes; any other status leaves the response package as
				// it was.
				byte[] byteData = EntityUtils.toByteArray(response.getEntity());
				responsePackage.setContext(byteData);
				countBytes(byteData);
				break;
			default:
				break;
			}
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	private void doGet(RequestPackage requestPackage, ProgressWatcher watcher)
			throws Exception {
		URI uri = new URI(requestPackage.getUrl() + requestPackage.getParam());
		HttpGet get = new HttpGet(uri);
		HttpConnectionParams.setSoTimeout(get.getParams(), 10000);
		get.addHeader("User-Agent", "Mozilla/5.0");
		HttpResponse response = client.execute(get);
		switch (response.getStatusLine().getStatusCode()) {
		case 200:
			watchProgress(response.getEntity(), watcher);
			break;
		default:
			break;
		}
		client.getConnectionManager().shutdown();
	}

	private void doPost(RequestPackage requestPackage,
			ResponsePackage<Object> responsePackage, String session) throws Exception {
		// POST ignores getParam; the body comes from getPostRequestEntity.
		URI uri = new URI(requestPackage.getUrl());
		HttpPost post = new HttpPost(uri);
		HttpConnectionParams.setSoTimeout(post.getParams(), 15000);
		if (session != null && !session.equals("")) {
			post.addHeader("cookie", session);
		}
		post.setEntity(requestPackage.getPostRequestEntity());
		HttpResponse response = client.execute(post);
		if (responsePackage == null) {
			client.getConnectionManager().shutdown();
			return;
		}
		switch (response.getStatusLine().getStatusCode()) {
		case 200:
			byte[] byteData = EntityUtils.toByteArray(response.getEntity());
			responsePackage.setContext(byteData);
			countBytes(byteData);
			break;
		default:
			break;
		}
		client.getConnectionManager().shutdown();
	}

	private void doPost(RequestPackage requestPackage, ProgressWatcher watcher)
			throws Exception {
		URI uri = new URI(requestPackage.getUrl());
		HttpPost post = new HttpPost(uri);
		HttpConnectionParams.setSoTimeout(post.getParams(), 10000);
		post.setEntity(requestPackage.getPostRequestEntity());
		HttpResponse response = client.execute(post);
		switch (response.getStatusLine().getStatusCode()) {
		case 200:
			watchProgress(response.getEntity(), watcher);
			break;
		default:
			break;
		}
		client.getConnectionManager().shutdown();
	}

	private void watchProgress(final HttpEntity httpEntity,
			final ProgressWatcher watcher) throws Exception {
		int bufferSize = 10 * 1024;
		byte[] data = null;
		byte[] buffer = new byte[bufferSize];
		// Each onLoading gets only the bytes of one read of at most 10 KB, not the running total,
		// because realBuffer is cleared after every call.
		BufferedInputStream bis = new BufferedInputStream(
				httpEntity.getContent());
		int count = 0;
		ByteArrayBuffer realBuffer = new ByteArrayBuffer(bufferSize);
		// The content length is cast to int; it is negative when the server sends no length.
		int totalSize = (int) httpEntity.getContentLength();
		while ((count = bis.read(buffer)) != -1) {
			realBuffer.append(buffer, 0, count);
			data = realBuffer.toByteArray();
			watcher.onLoading(data, totalSize);
			countBytes(data);
			realBuffer.clear();
		}
		// Reached only after end of stream; an exception while reading skips onFinish.
		watcher.onFinish();
	}

	private void countBytes(byte[] data) {
	}

	/**
	 * Applies the new timeouts to the existing client, so they affect only requests made after
	 * this call.
	 */
	public void resetTimeOut(int connecttionTime, int readTime) {
		mConnTimeOut = connecttionTime;
		mReadTimeOut = readTime;
		mHttpClient = createHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), mConnTimeOut);
		HttpConnectionParams.setSoTimeout(client.getParams(), mReadTimeOut);
	}

	private HttpClient createHttpClient() {
		// Builds a client with the same settings as the constructor, using the current timeout
		// fields.
		HttpClient client = new DefaultHttpClient();
		HttpParams httpParams = client.getParams();

		httpParams.setParameter("http.protocol.expect-continue", false);

		HttpConnectionParams.setConnectionTimeout(httpParams, mConnTimeOut);
		HttpConnectionParams.setSoTimeout(httpParams, mReadTimeOut);

		// proxy setting for cmwap
		if (SystemUtil.isCmwap(ICheckApplication.getContext())) {
			HttpHost proxy = new HttpHost(CMWAP_PROXY, 80, "http");
			httpParams.setParameter("http.route.default-proxy", proxy);
		}

		return client;
	}

	private void initConfigParams() {
		String netType = SystemUtil
				.getNetwork2gType(ICheckApplication.getContext());
		if ("wifi".equals(netType)) {
			mConnTimeOut = 4000;
			mReadTimeOut = 4000;

		} else if ("3G".equals(netType)) {
			mConnTimeOut = 6000;
			mReadTimeOut = 6000;

		} else {
			mConnTimeOut = 8000;
			mReadTimeOut = 8000;

		}
	}
}

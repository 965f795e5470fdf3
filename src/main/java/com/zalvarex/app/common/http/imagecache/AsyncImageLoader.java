/*
 * Loads bitmaps for URLs by checking a weak-reference memory cache, then a local file at savePath,
 * and only then queuing a download on a small thread pool. A download task registers its callback
 * in mParamsWrapperMap by URL, fetches the bytes through FDHttpClient, saves them to savePath,
 * caches the bitmap and posts it to the handler. The handler runs the callback and drops the map
 * entry. Only successful downloads reach a callback; a synchronous hit returns the bitmap directly
 * and calls nothing.
 */
package com.zalvarex.app.common.http.imagecache;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalvarex.app.common.http.AbstractRequestPackage;
import com.zalvarex.app.common.http.ResponsePackage;
import com.zalvarex.app.common.util.helper.android.image.HSBitmapUtil;
import com.zalvarex.app.common.util.helper.android.image.ImageUtil;
import com.zalvarex.app.common.util.helper.java.file.FileUtil;
import com.zalvarex.app.common.util.helper.java.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * An asynchronous image loader.
 * 
 * 
 */
public class AsyncImageLoader {

	private static AsyncImageLoader asyncImageLoader;

	// Written by the pool's threads and read and cleared on the handler's thread.
	private Map<String, ImageCallback> mParamsWrapperMap = Collections
			.synchronizedMap(new HashMap<String, ImageCallback>(0));

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * first calls getInstance, and callbacks run on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bitmap bitmap = msg.obj == null ? null : (Bitmap) msg.obj;
			String imageurl = msg.getData().getString("imageurl");
			// The callback is looked up by URL, so a second caller for a URL already in the map is
			// never called back.
			ImageCallback imageCallback = mParamsWrapperMap.get(imageurl);
			if (imageCallback != null)
				imageCallback.imageLoaded(bitmap, imageurl);
			// Removed even when no callback was found, so a later loadDrawable for this URL can
			// queue a fresh download.
			mParamsWrapperMap.remove(imageurl);
		}
	};

	/**
	 * Two core threads, up to five, a five-slot queue, and idle extra threads end after 3 seconds.
	 * With all slow tasks: tasks 1-2 start threads, 3-7 queue, 8-10 start threads 3-5, and the
	 * 11th discards queued task 3, whose callback is then never called.
	 */
	private ThreadPoolExecutor mThreadPoolExecutor = new ThreadPoolExecutor(2,
			5, 3, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(5),
			new ThreadPoolExecutor.DiscardOldestPolicy());

	private SortedHashMap<String, WeakReference<Bitmap>> mImageCache = new SortedHashMap<String, WeakReference<Bitmap>>(
			20);

	private AsyncImageLoader() {
	};

	/**
	 * Lazy and unsynchronized; the first caller's thread also fixes the handler's Looper.
	 */
	public static AsyncImageLoader getInstance() {
		if (asyncImageLoader == null) {
			asyncImageLoader = new AsyncImageLoader();
		}
		return asyncImageLoader;
	}

	/**
	 * Load the image - load from the cache or local, if not, will be
	 * downloaded from network.
	 * 
	 * @param imageurl
	 *            Url of the image
	 * @param savePath
	 *            Save path of the image
	 * @param imageCallback
	 *            Call back the load result when the task is complete
	 * @return If the image is in cache or in the local, the drawable will be
	 *         returned, or will be null
	 */
	public Bitmap loadDrawable(final String imageurl, String savePath,
			final ImageCallback imageCallback) {
		Bitmap bitmap = null;
		// An empty URL or save path skips everything and returns null without queuing anything.
		if (!TextUtils.isEmpty(imageurl) && !TextUtils.isEmpty(savePath)) {
			// Creates the parent folder of savePath before any lookup, so the later save has a
			// directory to write into.
			FileUtil.createFolder(StringUtil.getFileFolderPath(savePath), 0);
			if (mImageCache.containsKey(imageurl)) {
				WeakReference<Bitmap> nsoftReference = mImageCache
						.get(imageurl);
				// The entry can hold a cleared reference once the bitmap was collected; then the
				// code falls through to the disk check.
				bitmap = nsoftReference.get();
				if (bitmap != null) {
					return bitmap;
				}
			}
			mImageCache.checkFull();
			File imagefile = new File(savePath);
			// A zero-length file is treated as absent, so the image is downloaded again.
			if (imagefile.exists() && imagefile.length() > 0) {
				bitmap = ImageUtil.readBitmap(savePath);
				if (bitmap != null) {
					mImageCache.put(imageurl, new WeakReference<Bitmap>(
							bitmap));
					mImageCache.checkFull();
					return bitmap;
				}
			}

			// Skips queuing while a running task or an undelivered result for this URL still holds
			// a map entry.
			if (!mParamsWrapperMap.containsKey(imageurl)) {
				addToDownloadPool(imageurl, savePath, imageCallback);
			}
		}
		return null;
	}

	private synchronized void addToDownloadPool(final String imageurl,
			final String savePath, final ImageCallback imageCallback) {
		if (!TextUtils.isEmpty(imageurl)) {
			ThreadPoolTask task = new ThreadPoolTask(imageurl, savePath,
					imageCallback);
			mThreadPoolExecutor.execute(task);
		}
	}

	/**
	 * Load from Url
	 * 
	 * @param url
	 * @param savePath
	 * @return
	 */
	private Bitmap loadImageFromUrl(String url, String savePath) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(savePath)) {
			ImageRequestPackage req = new ImageRequestPackage(url);
			ImageResponsePackage resp = new ImageResponsePackage();
			ImageResponse imageResp = new ImageResponse();
			try {
				// getInstance builds a new client on each call, and the null session means no
				// cookie header is sent. Any exception is printed and yields null.
				FDHttpClient.getInstance().request(req, resp, null);
			} catch (Exception e) {
				e.printStackTrace();
				return bitmap;
			}
			// On a non-200 reply the response package got no bytes, so imageResp.bitmap stays
			// null.
			resp.getResponseData(imageResp);
			bitmap = imageResp.bitmap;
			// The format follows the extension: "a.jpg" is saved as JPEG, while "a.jpeg" or
			// "a.png" is saved as PNG.
			ImageUtil.saveBitmap(bitmap, savePath,
					savePath.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG
							: Bitmap.CompressFormat.PNG);
		}
		return bitmap;
	}

	/**
	 * Call back interface for a image download task.
	 */
	public interface ImageCallback {
		/**
		 * Call back
		 * 
		 * @param imageDrawable
		 * @param imageUrl
		 */
		public void imageLoaded(Bitmap imageDrawable, String imageUrl);
	}

	static class ImageRequestPackage extends AbstractRequestPackage {
		private String reqUrl;

		public ImageRequestPackage(String url) {
			reqUrl = url;
		}

		@Override
		public String getRequestType() {
			return "GET";
		}

		@Override
		public String getUrl() {
			return reqUrl;
		}

		@Override
		public String getParam() {
			return "";
		}
	}

	static class ImageResponse {
		Bitmap bitmap;
	}

	/**
	 * Code for Response
	 */
	private static class ImageResponsePackage implements
			ResponsePackage<Object> {
		private String jsonContent;
		private byte[] data;

		@Override
		public void getResponseData(Object context) {
			// The body is decoded as UTF-8 text first. Any body whose text contains "status" is
			// not decoded as an image and leaves the bitmap null.
			if (data != null && data.length > 0) {
				try {
					jsonContent = new String(data, "utf-8");
				} catch (Exception e) {
					return;
				}
				if (!jsonContent.contains("status")) {
					if (context instanceof ImageResponse) {
						ImageResponse res = (ImageResponse) context;
						ByteArrayInputStream bais = new ByteArrayInputStream(
								data);
						res.bitmap = HSBitmapUtil.decodeStream(bais);
					}
				}
			}
		}

		@Override
		public void setContext(byte[] data) {
			this.data = data;
		}
	}

	/**
	 * A task for downloading image.
	 */
	private class ThreadPoolTask implements Runnable, Serializable {

		private static final long serialVersionUID = -6556815454989412L;
		private String savePath;
		private ImageCallback imageCallback;
		private String imageurl;

		public ThreadPoolTask(String imageurl, String savePath,
				ImageCallback imageCallback) {
			this.imageurl = imageurl;
			this.savePath = savePath;
			this.imageCallback = imageCallback;
		}

		@Override
		public void run() {
			// Registered before the download starts, so loadDrawable sees the URL as in progress
			// for the whole fetch.
			mParamsWrapperMap.put(imageurl, imageCallback);
			Bitmap bitmap = loadImageFromUrl(imageurl, savePath);
			if (bitmap != null) {
				mImageCache.put(imageurl, new WeakReference<Bitmap>(
						bitmap));
				mImageCache.checkFull();
				Message msg = new Message();
				msg.obj = bitmap;
				Bundle data = new Bundle();
				data.putString("imageurl", imageurl);
				msg.setData(data);
				// The bitmap travels in obj and the URL in the bundle under "imageurl", matching
				// what handleMessage reads.
				handler.sendMessage(msg);
			} else {
				// On failure the entry is dropped and the callback is never called, so a later
				// loadDrawable can retry.
				mParamsWrapperMap.remove(imageurl);
			}
		}
	}

	public void recycle() {
		if (mImageCache != null) {
			mImageCache.recycle();
			mImageCache.clear();
		}
	}
}

package com.zalvarex.app.common.http.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley ImageLoader 用的图片缓存 (与 ImageCacheLoader 配合使用).
 * 目前只有内存缓存: 按图片占用的字节数计算大小, 超出 cacheSize 时丢弃最久未用的图片.
 */
public class ImageCacheManager implements ImageLoader.ImageCache {

	/**
	 * 缓存方式
	 */
	public enum CacheType {
		MEMORY
	}

	private static ImageCacheManager mInstance;

	private LruCache<String, Bitmap> mMemoryCache;

	private ImageCacheManager() {
	}

	public static synchronized ImageCacheManager getInstance() {
		if (mInstance == null) {
			mInstance = new ImageCacheManager();
		}
		return mInstance;
	}

	/**
	 * @param uniqueName     缓存名称
	 * @param cacheSize      缓存大小 (字节)
	 * @param compressFormat 保存格式
	 * @param quality        保存质量
	 * @param type           缓存方式; 内存缓存不用 uniqueName、compressFormat 和 quality
	 */
	public void init(Context context, String uniqueName, int cacheSize,
			Bitmap.CompressFormat compressFormat, int quality, CacheType type) {
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return mMemoryCache == null ? null : mMemoryCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		if (mMemoryCache != null && bitmap != null) {
			mMemoryCache.put(url, bitmap);
		}
	}
}

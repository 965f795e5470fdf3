/*
 * Synchronized wrapper around an access-ordered LinkedHashMap, where every get or put moves its
 * entry to the tail. checkFull trims entries from the head down to the capacity, and recycle frees
 * bitmaps stored directly or through references. put alone never trims, so the map can exceed its
 * capacity until checkFull runs.
 */
package com.zalvarex.app.common.http.imagecache;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 按使用先后排序的缓存表: checkFull 时超出容量的部分从最久未用的一端删除.
 * 值可以是 Bitmap 或 Bitmap 的引用 (WeakReference / SoftReference), recycle 回收其中的图片.
 */
public class SortedHashMap<K, V> {

	private final int mCapacity;

	/** accessOrder = true: 最近 get/put 的排在最后 */
	private final LinkedHashMap<K, V> mMap;

	public SortedHashMap(int capacity) {
		mCapacity = capacity;
		// The true flag orders iteration from least to most recently accessed.
		mMap = new LinkedHashMap<K, V>(capacity + 1, 0.75f, true);
	}

	public synchronized boolean containsKey(K key) {
		return mMap.containsKey(key);
	}

	public synchronized V get(K key) {
		return mMap.get(key);
	}

	public synchronized V put(K key, V value) {
		return mMap.put(key, value);
	}

	public synchronized void clear() {
		mMap.clear();
	}

	/**
	 * 超出容量时删除最久未用的项 (只移出表, 不回收图片: 界面可能还在用)
	 */
	public synchronized void checkFull() {
		// Removing through the iterator from the head drops the oldest keys without a
		// ConcurrentModificationException. For example, with capacity 3 and 5 entries, the two
		// least recently used entries are removed.
		Iterator<K> it = mMap.keySet().iterator();
		while (mMap.size() > mCapacity && it.hasNext()) {
			it.next();
			it.remove();
		}
	}

	/**
	 * 回收表中所有还在的图片
	 */
	public synchronized void recycle() {
		for (V value : mMap.values()) {
			// A cleared reference yields null, which fails the instanceof check and is skipped.
			Object obj = value instanceof Reference ? ((Reference<?>) value).get() : value;
			if (obj instanceof Bitmap && !((Bitmap) obj).isRecycled()) {
				((Bitmap) obj).recycle();
			}
		}
	}
}

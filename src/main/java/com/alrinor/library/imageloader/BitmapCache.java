/*
 * Keeps decoded images in memory in two stores: a size-bounded LRU keyed by URL strings, and an
 * unbounded SparseArray keyed by resource id for placeholders. getInstance builds one shared
 * instance lazily.
 */
package com.alrinor.library.imageloader;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.SparseArray;

public class BitmapCache {
	public static BitmapCache instance = null;
	private LruCache<String, Bitmap> lruCache;
	private SparseArray<Bitmap> sparseCache;

	/*
	 * 根据应用可用的最大内存计算缓存总容量
	 */
	private BitmapCache() {
		// Capacity in KB, an eighth of the heap limit: a 256 MB limit gives 268435456/1024/8 =
		// 32768 KB.
		final int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		lruCache = new LruBitmapCache(this, maxSize);//LRUCache提供了get和put方法来完成缓存的获取和添加操作
		//SparseArray比HashMap更省内存，在某些条件下性能更好，
		//主要是因为它避免了对key的自动装箱，它内部则是通过两个数组来进行数据存储的
		sparseCache = new SparseArray<Bitmap>();
	}

	public static BitmapCache getInstance() {
		if (instance == null) {
			synchronized (BitmapCache.class) {
				if (instance == null)
					instance = new BitmapCache();
			}
		}
		return instance;
	}

	public Bitmap getBitmap(int resId) {
		Bitmap bmp = sparseCache.get(resId);
		if (bmp != null && bmp.isRecycled()) {//回收状态时，则将缓存丢弃
			sparseCache.remove(resId);
			bmp = null;
		}
		return bmp;
	}

	public Bitmap getBitmap(String url) {
		return lruCache.get(url);
	}

	public void putBitmap(int resId, Bitmap bmp) {
		sparseCache.put(resId, bmp);
	}

	public void putBitmap(String url, Bitmap bmp) {
		lruCache.put(url, bmp);
	}

	/**
	 * Drops the exact URL key and every sized key built from it, such as "url?3000". The loop
	 * walks a snapshot copy, so removing keys during it doesn't disturb the iteration.
	 */
	public void removeBitmap(String url) {
		lruCache.remove(url);
		// and the sized entries of that URL
		for (String key : lruCache.snapshot().keySet())
			if (key.startsWith(url + "?"))
				lruCache.remove(key);
	}
}

/*
 * Size-bounded LRU store for BitmapCache's URL-keyed images, measuring each bitmap in KB so it
 * matches the KB capacity BitmapCache passes in.
 */
package com.alrinor.library.imageloader;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

//LRU (近期最少使用)原理
/**1.将数据包装成Entry对象写入LinkedHashMap
 * 2.当内存满时，将最久未使用的数据置换出去，这里使用LinkedHashMap的近期最少使用的特性，
 * 将最近使用的Entry存放在链头，当内存满时将链尾的Entry置换出去
 * 3.当存入新的Entry时，首先在hashMap查找是否已经存在这个元素，若存在则更新这个元素到链头，
 * 若不存在则判断内存是否已满，满则将链尾元素置换，未满直接存入链头
 * */
class LruBitmapCache extends LruCache<String, Bitmap> {

	final BitmapCache outerCache;

	LruBitmapCache(BitmapCache cache, int maxSize) {
		super(maxSize);
		outerCache = cache;
	}

	//计算所占的缓存大小
	protected int calculateSize(String key, Bitmap value) {
		//KB(1024B)	获取Bitmap所占的内存	字节数=每行字节数*高度(即:多少行*每行多少字节)
		return value.getRowBytes() * value.getHeight() / 1024;
	}

	protected void notifyEntryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
		super.entryRemoved(evicted, key, oldValue, newValue);
	}

	@Override
	protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
		// Removal only forwards to the base hook; bitmaps are not recycled here.
		notifyEntryRemoved(evicted, key, oldValue, newValue);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// A 1000 by 800 ARGB_8888 bitmap has 4000 row bytes, giving 4000*800/1024 = 3125 KB;
		// bitmaps under 1 KB count as 0.
		return calculateSize(key, value);
	}
}

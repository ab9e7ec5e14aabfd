package com.alrinor.library.imageloader;

import android.graphics.Bitmap;

import com.alrinor.library.d.Logger;

import java.util.LinkedList;

import pl.droidsonroids.gif.GifDrawable;

class CompleteUpdater implements Runnable {
	final DownloadCallback callback;
	private final ImageTask task;
	private final String url;

	CompleteUpdater(DownloadCallback callback, ImageTask task, String url) {
		this.callback = callback;
		this.task = task;
		this.url = url;
	}

	@Override
	public void run() {
		//从队列中删除指定的键对应的对象。
		LinkedList<ImageTask> group = callback.loader.pendingRequests.remove(task.url);
		Logger.log(task.url);
		// A null path means failure; decodeSampled returns null, so each request gets its
		// placeholder.
		if (this.url == null || (!CacheFiles.isGif(this.url) || !task.useGif)) {
			for (ImageTask r : group) {
				String cacheKey = r.url;
				//按图片宽高区分缓存key
				if (r.width != 0) {
					cacheKey += "?" + r.width + r.height;
				}
				Bitmap bmp = callback.loader.memoryCache.getBitmap(cacheKey);
				if (bmp == null) {
					bmp = callback.loader.decodeSampled(this.url, r.width, r.height);
					if (bmp == null) {
						r.setResult(null, null);
						continue;
					}
					callback.loader.memoryCache.putBitmap(cacheKey, bmp);
				}
				r.setResult(bmp, null);
			}
		} else {
			// One GifDrawable is shared by every view in the group.
			GifDrawable gifFromFile = null;
			try {
				//从下载的文件创建Gif
				gifFromFile = new GifDrawable(this.url);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
			for (ImageTask r : group) {
				if (gifFromFile != null) {
					r.setResult(null, gifFromFile);
				} else {
					r.setResult(null, null);
				}
			}
		}
	}
}

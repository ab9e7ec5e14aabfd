/*
 * Runs on the main looper after a download ends and serves every request queued for that URL at
 * once. It removes the URL's group from the loader's pendingRequests, so later loads start fresh.
 * It then hands each request either a decoded Bitmap or one shared GifDrawable. A null path means
 * the download failed, and every request gets a null result, which shows its placeholder.
 */
package com.alrinor.library.imageloader;

import android.graphics.Bitmap;

import com.alrinor.library.d.Logger;

import java.util.LinkedList;

import pl.droidsonroids.gif.GifDrawable;

class CompleteUpdater implements Runnable {
	final DownloadCallback callback;
	private final ImageTask task;
	private final String path;

	CompleteUpdater(DownloadCallback callback, ImageTask task, String path) {
		this.callback = callback;
		this.task = task;
		this.path = path;
	}

	@Override
	public void run() {
		//从队列中删除指定的键对应的对象。
		LinkedList<ImageTask> group = callback.loader.pendingRequests.remove(task.url);
		Logger.log(task.url);
		// Only the first task's useGif picks the branch for the whole group.
		if (this.path == null || (!CacheFiles.isGif(this.path) || !task.useGif)) {
			for (ImageTask request : group) {
				String cacheKey = request.url;
				//按图片宽高区分缓存key
				if (request.width != 0) {
					cacheKey += "?" + request.width + request.height;
				}
				Bitmap bmp = callback.loader.memoryCache.getBitmap(cacheKey);
				if (bmp == null) {
					bmp = callback.loader.decodeSampled(this.path, request.width, request.height);
					if (bmp == null) {
						request.setResult(null, null);
						continue;
					}
					callback.loader.memoryCache.putBitmap(cacheKey, bmp);
				}
				request.setResult(bmp, null);
			}
		} else {
			GifDrawable gifFromFile = null;
			try {
				//从下载的文件创建Gif
				gifFromFile = new GifDrawable(this.path);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
			for (ImageTask request : group) {
				if (gifFromFile != null) {
					request.setResult(null, gifFromFile);
				} else {
					request.setResult(null, null);
				}
			}
		}
	}
}

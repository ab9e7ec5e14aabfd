/*
 * Loads an image for an ImageView by trying memory, then the disk cache, then the network. load
 * shows the placeholder and looks up the bitmap under a key that includes the requested size. If
 * that misses, it decodes the cached file when one exists. Otherwise it queues the task in
 * pendingRequests under its URL, starting one download per URL; CompleteUpdater later clears that
 * queue and serves every waiting task. One instance is built lazily on the application context
 * with a five-thread download pool.
 */
package com.alrinor.library.imageloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alrinor.library.base.DownloadApplication;
import com.alrinor.library.d.NetworkUtil;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.droidsonroids.gif.GifDrawable;

public class ImageLoader {
	private static ImageLoader instance;

	BitmapCache memoryCache;
	private Context context;
	private ExecutorService executor;
	/**
	 * URL to the tasks waiting on its download; load adds a key when it starts a download and
	 * CompleteUpdater removes it when the download ends, which is how duplicate requests are
	 * merged.
	 */
	HashMap<String, LinkedList<ImageTask>> pendingRequests;

	/**
	 * Read once from ImageLoaderPrefs when the singleton is built, so a later change of the
	 * setting is not seen by this instance.
	 */
	private boolean loadOn3gAllowed = true;

	//主线程Handler，用于在UI线程回调下载结果
	final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(Context context) {
		this.context = context;
		memoryCache = BitmapCache.getInstance();
		executor = Executors.newFixedThreadPool(5);
		pendingRequests = new HashMap<String, LinkedList<ImageTask>>();
		loadOn3gAllowed = ImageLoaderPrefs.getInstance().isLoadOn3g();
	}

	private ImageTask createRequest(String url, ImageView imageView, int resourceId, int width, int height) {
		ImageTask request = new ImageTask();
		request.url = url;
		request.imageView = imageView;
		request.resourceId = resourceId;
		request.width = width;
		request.height = height;
		return request;
	}

	public static ImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null)
					instance = new ImageLoader(DownloadApplication.getInstance());
			}
		}
		return instance;
	}

	public static boolean clearDiskCache(Context context) {
		File dir = CacheFiles.getCacheDir(context);
		if (dir.exists()) {
			File[] files = dir.listFiles();
			// listFiles returns null for a folder it cannot read, which clears nothing. Names
			// shorter than 3 characters throw inside the try and stop the loop with false.
			if (files == null)
				return false;
			for (int i = 0; i < files.length; i++) {
				try {
					String fileName = files[i].getName();
					String extName = fileName.substring(fileName.length() - 3, fileName.length());
					if (extName.equalsIgnoreCase("PNG") || extName.equalsIgnoreCase("JPG") || extName.equalsIgnoreCase("GIF"))
						files[i].delete();
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
		}
		return true;
	}

	//创建一个request
	private ImageTask buildRequest(String url, ImageView imageView, int resourceId, int width) {
		return createRequest(url, imageView, resourceId, width, 0);
	}

	//从内存获取bitmap
	private boolean loadFromMemory(ImageTask request) {
		boolean result = true;
		String cacheKey = request.url;
		if (request.width != 0) {
			// Width and height are joined without a separator: width 300 with height 0 gives
			// "url?3000", while width 0 keeps the bare URL as the key.
			cacheKey += "?" + request.width + request.height;
		}
		Bitmap bmp = memoryCache.getBitmap(cacheKey);
		if (bmp != null) {
			request.onProgress(100);
			request.setResult(bmp, null);
		} else {
			result = false;
		}
		return result;
	}

	private boolean loadFromDisk(ImageTask request) {
		boolean result = true;
		// A missing or unreadable file makes GifDrawable throw, which returns false and lets load
		// fall through to a download.
		if (CacheFiles.isGif(request.url) && request.useGif) {
			try {
				GifDrawable gifFromFile = new GifDrawable(CacheFiles.getCachePath(request.url, context));
				request.onProgress(100);
				request.setResult(null, gifFromFile);
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			} catch (Error e) {
				e.printStackTrace();
				result = false;
			}
		} else {
			Bitmap bmp = decodeSampled(CacheFiles.getCachePath(request.url, context), request.width, request.height);
			if (bmp != null) {
				String cacheKey = request.url;
				if (request.width != 0) {
					cacheKey += "?" + request.width + request.height;
				}
				memoryCache.putBitmap(cacheKey, bmp);
				request.onProgress(100);
				request.setResult(bmp, null);
			} else {
				result = false;
			}
		}
		return result;
	}

	@SuppressLint("HandlerLeak")
	private void downloadImage(ImageTask request) {
		ImageDownloader downloader = new ImageDownloader(context, request.url);
		DownloadCallback callback = new DownloadCallback(this, request);
		downloader.setListener(callback);
		executor.submit(downloader);
	}

	/**
	 * Returns null when the path is null, the file is missing, or decoding throws.
	 */
	public Bitmap decodeSampled(String pathName, int width, int height) {
		Bitmap bitmap = null;
		if (pathName != null && new File(pathName).exists()) {
			try {
				switch (width) {
					// Width -1 decodes at full size. Otherwise, a 0 for either side defaults to
					// 640 wide or 800 high before BitmapDecoder gets the target size, so
					// displayImage with width 300 decodes against 300 by 800.
					case -1:// original size
						bitmap = BitmapFactory.decodeFile(pathName);
						break;

					default:
						if (width == 0)
							width = 640;
						if (height == 0)
							height = 800;
						bitmap = BitmapDecoder.decodeFile(pathName, width, height);
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError err) {
				System.gc();
				err.printStackTrace();
			}
		}
		return bitmap;
	}

	public void load(ImageTask task) {
		// prepare tags the view with this URL and shows the placeholder first, so the result
		// setters can later tell whether the view still wants this URL.
		task.prepare();

		//如果文件名不包含http
		if (!CacheFiles.isUrl(task.url)) {
			//直接显示占位图
			task.showPlaceholder();
		} else if (!loadFromMemory(task) && !loadFromDisk(task)) {
			//如果相同url的请求已经在请求队列里
			LinkedList<ImageTask> requests = pendingRequests.get(task.url);
			// A download is already running for this URL, so the task just joins its group and is
			// served when it ends.
			if (requests != null) {
				requests.add(task);
			} else if (!loadOn3gAllowed && !NetworkUtil.isWifiConnected(context)) {
				//如果判断不允许在手机网络上下载，并且不是WiFi状态，则不下载
				task.setResult(null, null);
			} else {
				//创建一个新的链表，同时将request放进去，并且将请求存放在请求队列中
				LinkedList<ImageTask> parallelRequests = new LinkedList<ImageTask>();
				// The group is registered before the download is submitted, so a duplicate load
				// arriving meanwhile joins it instead of starting a second download.
				parallelRequests.add(task);
				pendingRequests.put(task.url, parallelRequests);
				downloadImage(task);
			}
		}
	}

	/**
	 * The unsized key and the entries with a "?" suffix are all removed from memory.
	 */
	public void removeCache(String url) {
		memoryCache.removeBitmap(url);
		new File(CacheFiles.getCachePath(url, context)).delete();
	}

	public void displayImage(String url, ImageView imageView, int defResourceId) {
		ImageTask req = buildRequest(url, imageView, defResourceId, 0);
		load(req);
	}

	public void displayImage(String url, ImageView imageView, int defResourceId, int width) {
		ImageTask req = buildRequest(url, imageView, defResourceId, width);
		load(req);
	}
}

/*
 * Downloads one URL into the disk cache. It streams the response into the URL's .tmp file and
 * reports progress in steps of at least five percent. It then renames the temp file to the cache
 * path and passes that path to the listener. A status other than 200 or 206, or any exception,
 * reports failure instead. Listener calls happen on the thread running the download, so
 * DownloadCallback reposts them to the main thread.
 */
package com.alrinor.library.imageloader;

import android.content.Context;

import com.alrinor.library.d.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader implements Runnable {
	private Context context;
	private String url;
	private DownloadListener listener;

	public ImageDownloader(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	/**
	 * 0 when the length is unknown (getContentLength -1 or 0).
	 */
	private int calculatePercent(int read, int total) {
		// The long multiply keeps large files from overflowing: 30,000,000 bytes read times 100
		// exceeds the int maximum of 2,147,483,647.
		return total > 0 ? (int) (read * 100L / total) : 0;
	}

	private void download() {
		try {
			Logger.log("从网络下载：" + url);
			HttpURLConnection conn = openConnection(url);
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
				// The temp name is fixed per URL, and opening the stream with append false
				// overwrites any leftover partial file.
				File tmpFile = CacheFiles.getTempFile(this.url, this.context);
				if (!tmpFile.exists())
					tmpFile.createNewFile();
				int total = conn.getContentLength();
				InputStream input = conn.getInputStream();

				//FileOutputStream写入临时文件
				FileOutputStream output = new FileOutputStream(tmpFile, false);
				//读取网络字节数组
				byte[] buff = new byte[2048];
				int count = 0;
				int reportedPercent = 0;
				int downloaded = 0;
				while ((count = input.read(buff)) != -1) {
					output.write(buff, 0, count);
					downloaded += count;
					int percent = calculatePercent(downloaded, total);
					// With 10,000 bytes in total, the first 2048-byte read gives 20 percent and is
					// reported; smaller steps wait until five points have built up.
					if ((percent - reportedPercent) >= 5) {
						notifyProgress(percent);
						reportedPercent = percent;
					}
				}

				output.flush();
				//关闭资源
				input.close();
				output.close();
				conn.disconnect();
				//下载完成后将临时文件重命名为缓存文件，
				// 文件名是url的md5值加上图片扩展名
				File cached = new File(CacheFiles.getCachePath(this.url, this.context));
				tmpFile.renameTo(cached);
				//notifyComplete返回缓存文件路径，不是null时表示下载成功了。
				notifyComplete(cached.getPath());
				return;
			}
			notifyFailure();
			return;
			//读取图片发生异常内存溢出、gc
		} catch (OutOfMemoryError err) {
			System.gc();
			err.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		//发生异常时通知下载失败
		notifyFailure();
	}

	private HttpURLConnection openConnection(String path) throws IOException {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(10 * 1000);
		conn.setRequestMethod("GET");
		return conn;
	}

	private void notifyProgress(int percent) {
		if (listener != null) {
			listener.onDownloadProgress(percent);
		}
	}

	//将文件名传入
	private void notifyComplete(String path) {
		if (listener != null) {
			listener.onDownloadComplete(path);
		}
	}

	private void notifyFailure() {
		if (listener != null) {
			listener.onDownloadFailed();
		}
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		download();
	}
}

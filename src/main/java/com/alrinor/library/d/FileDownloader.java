/*
 * Streams a URL into a file, overwriting it, and returns the number of bytes written. A 404 throws
 * before any write. Progress goes to the optional listener in 10% steps, only when the server
 * sends a content length.
 */
package com.alrinor.library.d;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

	/**
	 * 下载文件
	 * @param path 文件路径，非空
	 * @param file 文件，非空
	 * @param listener 文件下载进度监听器，可空
	 * @throws Exception 
	 */
	public static long download(String path, File file, ProgressListener listener) throws Exception {
		long size=0;
		URL url = new URL(path);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setConnectTimeout(10000);
		con.setReadTimeout(20000);
		con.setRequestProperty("User-Agent", "PacificHttpClient");
		// This is -1 when the length is unknown, which turns off progress reports.
		int total = con.getContentLength();
		if (con.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND)
			throw new Exception("fail!");
		InputStream inputStream = con.getInputStream();
		FileOutputStream outputStream = new FileOutputStream(file, false);
		try {
		byte[] buffer = new byte[1024];
		int n;
		int reportedProgress = 0;
		while ((n = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, n);
			size+=n;
			// 每增加10%才回调一次进度
			if(total <= 0 || reportedProgress != 0 && (int)(100*size/total)-10 < reportedProgress){
				continue;
			}
			reportedProgress+=10;
			if(listener != null){
				listener.onProgress(reportedProgress);
			}
		}
		} finally {
		try {
			if (con != null)
				con.disconnect();
			if (outputStream != null)
				outputStream.close();			
			if (inputStream != null)
				inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		}
		return size;
	}

}

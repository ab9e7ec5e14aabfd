/*
 * Maps an image URL to files on disk. The cache folder is on external app storage when that is
 * mounted, else in internal files, and each image is named by the MD5 of its URL plus an
 * extension, with a .tmp twin used while downloading. ImageDownloader writes the temp file and
 * renames it to getCachePath, which ImageLoader then decodes.
 */
package com.alrinor.library.imageloader;

import android.content.Context;
import android.os.Environment;

import com.alrinor.library.d.Md5Util;
import com.alrinor.library.d.StringUtil;

import java.io.File;

public class CacheFiles {

	/**
	 * 返回磁盘缓存文件目录
	 * 
	 * @param context
	 * @return
	 */
	public static File getCacheDir(Context context) {
		File cacheDir = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			cacheDir = new File(context.getExternalFilesDir(null), "imagesCache");
		else
			cacheDir = new File(context.getFilesDir(), "imagesCache");
		cacheDir.mkdirs();
		return cacheDir;
	}

	/**
	 * 返回图片磁盘缓存地址
	 * 
	 * @param url
	 * @param context
	 * @return
	 */
	public static String getCachePath(String url, Context context) {
		return getCacheDir(context) + "/" + getCacheFileName(url);
	}

	public static boolean isUrl(String src) {
		return !StringUtil.isNullOrEmpty(src) && src.contains("http");
	}

	/**
	 * 下载的临时文件名
	 * 
	 * @param url
	 * @param context
	 * @return
	 */
	public static File getTempFile(String url, Context context) {
		String name = Md5Util.md5(url) + ".tmp";
		File parent = CacheFiles.getCacheDir(context);
		return new File(parent, name);
	}

	public static String getCacheFileName(String url) {
		String filename = Md5Util.md5(url);
		return filename + getExtension(url);
	}

	public static String getExtension(String url) {
		// Takes everything from the last dot; a suffix over four characters falls back to .jpg, so
		// "a.png" keeps ".png" but "a.jpeg" becomes ".jpg".
		String ext = url.substring(url.lastIndexOf("."));
		if (StringUtil.isNullOrEmpty(ext) || ext.length() > 4)
			ext = ".jpg";
		return ext;
	}

	public static boolean isGif(String url) {
		String ext = CacheFiles.getExtension(url);
		return ".gif".equals(ext) || ".GIF".equals(ext);
	}
}

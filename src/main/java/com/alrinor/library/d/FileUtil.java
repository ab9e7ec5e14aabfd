/*
 * Sizes and saves files: byte counts for one file or a whole directory tree, a readable K/M/G
 * string for a count, and a JPEG save of a Bitmap into the location StorageUtil.getFile builds. A
 * missing file gives 0, and saveBitmap prints IOExceptions instead of throwing them.
 */
package com.alrinor.library.d;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**文件处理工具类
 *
 */
public class FileUtil {
	public static long getFileSize(File file) throws IOException {
		long size = 0;
		if (file.exists()) {
			FileInputStream inputStream = new FileInputStream(file);
			size = inputStream.available();
		} else {
			Logger.log("文件不存在");
		}
		return size;
	}
	public static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("0.0"); 
		if (size < 1024 * 1024) {// 如果下载文件小于1MB
			// Below 1 MB the result is in K with one decimal, e.g. 1536 gives 1.5K and 500 gives
			// 0.5K.
			return df.format((double) size / 1024) + "K";
		} else if (size < 1024 * 1024 * 1024) {// 如果下载文件小于1GB
			return df.format((double) size / (1024 * 1024)) + "M";
		} else {// 其他情况，下载文件为GB级别
			return df.format((double) size / (1024 * 1024 * 1024))
					+ "G";
		}
	}
	public static long getDirSize(File dir) throws IOException {
		long size = 0;
		File[] files = dir.listFiles();
		// listFiles returns null for a non-directory or unreadable path, which gives 0.
		if (files == null)
			return size;
		for (int i = 0; i < files.length; i++) {
			// 如果下面还有文件
			if (files[i].isDirectory()) {
				size += getDirSize(files[i]);
			} else {
				size += files[i].length();
			}
		}
		return size;
	}
	/**
	 * 保存图片(JPEG)到StorageUtil.getFile给出的位置
	 */
	public static void saveBitmap(Context context, Bitmap bitmap, String fileName, String dir,
			boolean isExternalFilesDir) {
		File file = StorageUtil.getFile(context, fileName, dir, isExternalFilesDir);
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 90 on the 0-100 JPEG scale.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

package com.alrinor.library.d;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**SD卡存储服务类
 *
 */
public class StorageUtil {

	/**获取app关联的外部存储目录。
	 * <p>
	 * 返回
	 * /Android/data/packagename/files/<br/>
	 * @param context
	 * @return 目录
	 */
	public static File getExternalFilesDir(Context context) {
		// May return null when external storage is unavailable.
		return context.getExternalFilesDir(null);
	}

	/**获取app关联的外部存储文件
	 * 缓存返回
	 * /Android/data/packagename/cache/<br/>
	 * @param context
	 * @param fileName 文件名称
	 * @param dir 目录名称
	 * @param isExternalFilesDir  is externalfilesdir。外部存储返回
	 * /Android/data/packagename/files/<br/>
	 * @return 文件
	 */
	public static File getFile(Context context, String fileName,String dir,
			boolean isExternalFilesDir) {
		// The directory is created by getDir when a name is given; the file itself is not created.
		File targetDir = getDirectory(context,dir,isExternalFilesDir);
		return new File(targetDir + "/" + fileName);
	}

	/**获取app关联的外部存储目录
	 * 缓存返回
	 * /Android/data/packagename/cache/<br/>
	 * @param context
	 * @param dir 目录名称
	 * @param isExternalFilesDir  is externalfilesdir。外部存储返回
	 * /Android/data/packagename/files/<br/>
	 * @return 目录，创建
	 */
	public static File getDir(Context context, String dir,
			boolean isExternalFilesDir) {
		File dirPath;
		// Base is the app's external files directory or its external cache directory.
		if(isExternalFilesDir){
			dirPath = getExternalFilesDir(context);
		}else{
			dirPath = getCacheDir(context);
		}
		// A null or empty dir name returns the base directory unchanged, without mkdirs.
		if (dir != null && !"".equals(dir)) {
			dirPath = new File(dirPath + "/" + dir);
			// The mkdirs result is ignored; the returned path may not exist.
			dirPath.mkdirs();
		}
		return dirPath;
	}

	/**判断外部存储是否可用
	 * @return 可用会true
	 */
	public static Boolean isExternalStorageMounted() {
		// True only when external storage is mounted read-write.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**cache目录
	 * <p>
	 * 返回/Android/data/packagename/cache/<br/>
	 * @param context
	 * @return 目录
	 */
	public static File getCacheDir(Context context) {
		// External cache, not the internal cache directory; may be null when storage is
		// unavailable.
		return context.getExternalCacheDir();
	}

	/**
	 * Same as getDir under another name.
	 */
	public static File getDirectory(Context context, String dir,
			boolean isExternal) {
		return getDir(context, dir, isExternal);
	}
}

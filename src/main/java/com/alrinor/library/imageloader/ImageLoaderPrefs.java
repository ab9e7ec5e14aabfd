/*
 * Reads the image loader's settings from private shared preferences; whether images may load on
 * mobile data defaults to true when unset. Each getInstance call builds a new reader.
 */
package com.alrinor.library.imageloader;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrinor.library.base.DownloadApplication;

public class ImageLoaderPrefs {
	private SharedPreferences prefs;

	private ImageLoaderPrefs(Context app) {
		prefs = app.getSharedPreferences("lib_imageloader", Context.MODE_PRIVATE);
	}

	public static ImageLoaderPrefs getInstance() {
		return new ImageLoaderPrefs(DownloadApplication.getInstance());
	}

	public boolean isLoadOn3g() {
		return prefs.getBoolean("isloadimg3g", true);
	}

}

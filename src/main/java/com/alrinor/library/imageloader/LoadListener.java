/*
 * Receives load progress in percent and the URL when loading ends.
 */
package com.alrinor.library.imageloader;

public interface LoadListener {
	public void onProgress(int percent);

	public void onLoaded(String src);
}

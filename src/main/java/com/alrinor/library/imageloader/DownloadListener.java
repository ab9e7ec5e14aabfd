/*
 * Callbacks a download reports: percent progress, the finished file path, or failure.
 */
package com.alrinor.library.imageloader;

public interface DownloadListener {

	public void onDownloadFailed();

	public void onDownloadProgress(int percent);

	public void onDownloadComplete(String path);
}

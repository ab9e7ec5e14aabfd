/*
 * Runs on the main looper and forwards one download percentage to every task still queued for that
 * URL, so each merged request sees the same progress.
 */
package com.alrinor.library.imageloader;

import java.util.LinkedList;

class ProgressUpdater implements Runnable {
	final DownloadCallback callback;
	private final ImageTask task;
	private final int progress;

	ProgressUpdater(DownloadCallback callback, ImageTask task, int progress) {
		this.callback = callback;
		this.task = task;
		this.progress = progress;
	}

	@Override
	public void run() {
		// get requests with that url
		LinkedList<ImageTask> requests = callback.loader.pendingRequests.get(task.url);

		// update progress for each request
		for (ImageTask request : requests) {
			request.onProgress(progress);
		}
	}
}

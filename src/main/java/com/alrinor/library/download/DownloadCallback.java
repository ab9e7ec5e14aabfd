package com.alrinor.library.download;

/**
 * 下载任务结束的回调。
 *
 */
public interface DownloadCallback {
    /**
     * 下载任务结束。
     */
    void onTaskFinished();
}

/*
 * Bridges the downloader's worker thread to the UI: each listener call is wrapped in a
 * ProgressUpdater or CompleteUpdater and posted to the loader's mainHandler, so these updates
 * reach pendingRequests and the views on the main thread. A failure is posted as a completion with
 * a null path.
 */
package com.alrinor.library.imageloader;

//用于回调显示下载状态
class DownloadCallback implements DownloadListener {
    final ImageLoader loader;
    private final ImageTask task;
    //将下载的任务task赋值
    DownloadCallback(ImageLoader loader, ImageTask task) {
        this.loader = loader;
        this.task = task;
    }

    @Override
    public void onDownloadFailed() {
        onDownloadComplete(null);
    }

    //下载进度回调
    @Override
    public void onDownloadProgress(final int progress) {
        ProgressUpdater updater = new ProgressUpdater(this, task, progress);
        loader.mainHandler.post(updater);
    }

    //下载完成后将更新界面显示
    @Override
    public void onDownloadComplete(final String path) {
        CompleteUpdater updater = new CompleteUpdater(this, task, path);
        loader.mainHandler.post(updater);
    }
}

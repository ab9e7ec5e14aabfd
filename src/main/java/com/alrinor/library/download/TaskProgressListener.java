/*
 * Passes FileDownloader progress to the task's handler. Each callback becomes a code 12 message
 * with the value in arg1, so the notification is updated on the handler's thread rather than the
 * download thread.
 */
package com.alrinor.library.download;

import android.os.Message;

import com.alrinor.library.d.ProgressListener;

class TaskProgressListener implements ProgressListener {
    final DownloadTask task;

    TaskProgressListener(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(int progress) {
        Message msg = task.handler.obtainMessage();
        msg.what = 12;
        msg.arg1 = progress;
        task.handler.sendMessage(msg);
    }
}

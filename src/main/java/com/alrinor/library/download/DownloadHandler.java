/*
 * Receives download-task events on the thread that created the task and turns them into
 * notification updates. Code 10 shows completion, 11 shows failure, and 12 updates progress with
 * the percentage taken from arg1.
 */
package com.alrinor.library.download;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler
{
    final DownloadTask task;
    
    DownloadHandler(DownloadTask task) {
        this.task = task;
    }
    
	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		// Any other code is ignored.
		switch (msg.what) {
		case 10:
			task.showComplete();
			break;
		case 11:
			task.showFailure();
			break;
		case 12:
			task.updateProgress(msg.arg1);
			break;
		}
	}

}

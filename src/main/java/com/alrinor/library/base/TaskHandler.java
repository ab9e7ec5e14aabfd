/*
 * Main-thread handler that takes the RequestResult stored under RequestResult.BUNDLE_KEY in each
 * message's data and passes it to DownloadApplication.dispatchResult.
 */
package com.alrinor.library.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alrinor.library.c.RequestResult;

class TaskHandler extends Handler {
	final DownloadApplication app;
	
	TaskHandler(DownloadApplication app) {
		this.app = app;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle bundle = msg.getData();
		// Every message must carry a result under this key; a null result here would throw in
		// dispatchResult.
		RequestResult result = (RequestResult) bundle.getSerializable(RequestResult.BUNDLE_KEY);
		app.dispatchResult(result);
	}
}

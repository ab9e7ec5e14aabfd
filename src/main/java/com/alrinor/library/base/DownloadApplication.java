/*
 * Application subclass that starts requests and routes each result back to the screen that asked
 * for it. RequestStarter launches requests with the shared TaskHandler. That handler later calls
 * dispatchResult, which hands each result to its dispatcher unless the dispatcher has been
 * cancelled. onCreate sets a static instance for global access.
 */
package com.alrinor.library.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Handler;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestStarter;
import com.alrinor.library.c.ResultDispatcher;

import java.util.HashMap;

/**
 * 基本应用程序类
 */
public class DownloadApplication extends Application {
	private static DownloadApplication instance = null;
	
    /**
     * 返回应用程序实例
     */
    public static DownloadApplication getInstance() {
        // Returns null until onCreate has run.
        return instance;
    }

	@SuppressLint("HandlerLeak")
	private Handler handler = new TaskHandler(this);

	void dispatchResult(RequestResult result) {
		ResultDispatcher dispatcher = result.getDispatcher();
		// The dispatcher is cleared before dispatch, so the result stops referencing the
		// dispatcher and its listener. If the same result is dispatched a second time, it is not
		// delivered again.
		result.setDispatcher(null);
		if (dispatcher != null && !dispatcher.isCancelled()) {
			dispatcher.dispatch(result);
		}
	}

	/**
	 * 开始执行网络请求
	 */
	public void download(HashMap<String, String> requestParams,
			RequestResult result, boolean forceReload) {
		new RequestStarter(this, requestParams, result, forceReload)
				.start(handler);
	}

	/**
	 * 开始执行带文件参数的网络请求
	 */
	public void download(HashMap<String, String> stringParams,
			HashMap<String, String> files, RequestResult result,
			boolean forceReload) {
		new RequestStarter(this, stringParams, files, result, forceReload)
				.startWithFiles(handler);
	}
	
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}

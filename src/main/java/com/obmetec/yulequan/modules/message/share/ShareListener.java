/*
 * Forwards ShareSDK callbacks as result codes to a ShareHandler. The handler binds to the Looper
 * of the thread that builds this listener, so build it on a thread that has one.
 */
package com.obmetec.yulequan.modules.message.share;

import android.annotation.SuppressLint;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import java.util.HashMap;

public class ShareListener implements PlatformActionListener {
	@SuppressLint("HandlerLeak")
	private Handler handler = new ShareHandler(this);

	@Override
	public void onCancel(Platform platform, int action) {
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Only Sina Weibo completions send 2, the code ShareHandler toasts as success; other
		// platforms send 1, which just closes the loading dialog.
		if (SinaWeibo.NAME.equals(platform.getName())) {
			handler.sendEmptyMessage(2);
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		handler.sendEmptyMessage(-1);
	}

}

/*
 * Runs once per posting: it asks the splash activity to request the menu when a network is
 * available, and otherwise only shows a toast.
 */
package com.obmetec.yulequan.setting;

import com.alrinor.library.d.NetworkUtil;
import com.alrinor.library.widgets.ToastUtil;

class MenuRetryTask implements Runnable {
	final SplashAnimationListener splashAnimationListener;

	MenuRetryTask(SplashAnimationListener splashAnimationListener) {
		this.splashAnimationListener = splashAnimationListener;
	}

	@Override
	public void run() {
		if (NetworkUtil
				.isNetworkAvailable(splashAnimationListener.activity)) {
			// Without a network, nothing here posts the task again.
			splashAnimationListener.activity.requestMenu();
		} else {
			ToastUtil.show("网络异常");
		}
	}
}

package com.obmetec.yulequan.setting;

import android.view.animation.Animation;

/**
 * 闪屏动画监听器
 */
class SplashAnimationListener implements Animation.AnimationListener {
	final SplashActivity activity;

	SplashAnimationListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		// A false first-launch flag means the menu was never saved, so it is fetched; otherwise go
		// home at once.
		if (!AppSettings.getInstance(activity).isFirstLaunch()) {
			activity.mainHandler.post(new MenuRetryTask(this));
		} else {
			activity.navigateToHome();
		}
	}
}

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
		// The menu is fetched when it was never saved; otherwise the splash goes
		// home at once.
		if (!AppSettings.getInstance(activity).isMenuSaved()) {
			activity.mainHandler.post(new MenuRetryTask(this));
		} else {
			activity.navigateToHome();
		}
	}
}

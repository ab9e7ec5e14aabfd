package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics (MobclickAgent): a plain stand-in that records nothing and sends
 * nothing; the app's page and session calls simply return.
 */
public class MobclickAgent {

	public static void openActivityDurationTrack(boolean track) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}

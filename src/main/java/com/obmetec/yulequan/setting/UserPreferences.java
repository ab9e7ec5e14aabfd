/*
 * Wraps the "yulequanuser" preferences file, which holds the user id and the auto-login flag read
 * by SplashActivity.autoLogin. create returns a new wrapper on each call, and every wrapper uses
 * the same file.
 */
package com.obmetec.yulequan.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户设置
 */
public class UserPreferences {

	private SharedPreferences prefs;

	private UserPreferences(Context context) {
		prefs = context.getSharedPreferences("yulequanuser",
				Context.MODE_PRIVATE);
	}

	/**
	 * 创建新的用户设置实例
	 */
	public static UserPreferences create(Context context) {
		return new UserPreferences(context);
	}

	/**
	 * 获取用户ID
	 */
	public String getUserId() {
		// Returns null when no id was stored.
		return prefs.getString("userid", null);
	}

	/**
	 * 设置用户ID
	 */
	public void setUserId(String userid) {
		// commit writes synchronously on the calling thread.
		prefs.edit().putString("userid", userid).commit();
	}

	public void setAutoLogin(boolean isAuto) {
		prefs.edit().putBoolean("autologin", isAuto).commit();
	}

	public boolean isAutoLogin() {
		// Defaults to false, so auto-login stays off until setAutoLogin(true) is called.
		return prefs.getBoolean("autologin", false);
	}
}

/*
 * Runs ShareSDK social login for Weibo, WeChat or QQ and reports the result through a
 * ShareLoginCallback. Each login call initialises the SDK, then either reuses a stored valid
 * session or asks the platform for the user's profile. SDK listener events become message codes
 * posted through UIHandler, and handleMessage maps them onto the callback. The userInfo field is
 * filled before a success code is posted and read when it is handled.
 */
package com.telvinia.libsharesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

public class ShareLoginManager implements PlatformActionListener, Handler.Callback {

	private ShareLoginCallback	callback;

	public static void stopShareSdk() {
		ShareSDK.stopSDK();
	}

	public static void initShareSdk(Context context) {
		ShareSDK.initSDK(context);
	}

	private ShareUserInfo		userInfo;

	/**
	 * Skips the request when the platform already holds a valid session with a non-empty user id;
	 * otherwise it registers this as listener, turns off single sign-on and requests the user
	 * profile.
	 */
	private void authorize(Platform plat) {

		if (plat.isValid()) {
			PlatformDb db = plat.getDb();
			String userId = db.getUserId();
			if (!TextUtils.isEmpty(userId)) {
				userInfo = ShareUserInfo.fromPlatformDb(db);
				UIHandler.sendEmptyMessage(1, this);
				return;
			}
		}

		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);
	}

	public void removeAccount(Context context, String type) {
		ShareSDK.initSDK(context);
		Platform plat;
		// Any type other than these two labels falls back to WeChat.
		if (type.equals("QQ登录")) {
			plat = ShareSDK.getPlatform(QQ.NAME);
		} else if (type.equals("新浪微博登录")) {
			plat = ShareSDK.getPlatform(SinaWeibo.NAME);
		} else {
			plat = ShareSDK.getPlatform(Wechat.NAME);
		}
		if (plat.isValid()) {
			plat.removeAccount();
		}
	}

	public void setCallback(ShareLoginCallback callback) {
		this.callback = callback;
	}

	public void loginWeibo(Context context) {
		ShareSDK.initSDK(context);
		authorize(new SinaWeibo(context));
	}

	public void loginWechat(Context context) {
		ShareSDK.initSDK(context);
		authorize(new Wechat(context));
	}

	public void loginQq(Context context) {
		ShareSDK.initSDK(context);
		authorize(new QQ(context));
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (callback != null) {
			// Codes 1 (stored session) and 2 (fresh profile) both mean success; unknown codes are
			// ignored.
			switch (msg.what) {
				case 1 :
				case 2 :
					callback.onSuccess(userInfo);
					break;
				case 3 :
					callback.onCancel();
					break;
				case 4 :
					callback.onError();
					break;
			}
		}
		return false;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		UIHandler.sendEmptyMessage(3, this);
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// Only the profile request fills userInfo; other completed actions post nothing.
		if (action == Platform.ACTION_USER_INFOR) {
			userInfo = ShareUserInfo.fromPlatformDb(plat.getDb());
			UIHandler.sendEmptyMessage(2, this);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		UIHandler.sendEmptyMessage(4, this);
		throwable.printStackTrace();
	}

}

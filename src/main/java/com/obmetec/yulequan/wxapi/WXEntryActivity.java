/*
 * Activity that receives WeChat requests through the share SDK's handler. A request for an app
 * message opens this app's launch screen. A request to show one displays its extra info in a
 * toast, but only when it carries an app-extend object.
 */
package com.obmetec.yulequan.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

	/**
	 * 处理微信发出的向第三方应用请求app message
	 */
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		// 打开本应用的启动界面
		Intent launchIntent = getPackageManager()
				.getLaunchIntentForPackage(getPackageName());
		startActivity(launchIntent);
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject extendObject = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, extendObject.extInfo, Toast.LENGTH_SHORT).show();
		}
	}

}

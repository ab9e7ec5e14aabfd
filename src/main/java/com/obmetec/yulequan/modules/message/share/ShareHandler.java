/*
 * Runs on the handler's thread once a share attempt ends. It always dismisses the loading dialog,
 * toasts on code -1 or 2, and stays silent for 0 and any other code.
 */
package com.obmetec.yulequan.modules.message.share;

import android.os.Handler;
import android.os.Message;

import com.alrinor.library.widgets.LoadingDialog;
import com.alrinor.library.widgets.ToastUtil;

class ShareHandler extends Handler {

	final ShareListener listener;

	ShareHandler(ShareListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		LoadingDialog.dismissLoading();
		switch (msg.what) {
		case -1:
			// 失败
			ToastUtil.show("分享失败");
			break;
		case 0:
			// 取消
			break;
		case 2:
			// 成功
			ToastUtil.show("分享成功");
			break;
		}
		super.handleMessage(msg);
	}
}

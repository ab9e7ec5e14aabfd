/*
 * Turns the status code of a listener-based update check into feedback for the user: an update
 * dialog for 0, and a short toast for no update, no Wi-Fi, or a time-out. Any other code shows
 * nothing.
 */
package com.telrono.libumeng.helper;

import android.content.Context;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * UmengUpdateListener  可以获取更新状态
 * 
 */
class UmengUpdateCallback implements UmengUpdateListener {
	private final Context context;

	UmengUpdateCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onUpdateReturned(int updateStatus,
			UpdateResponse updateInfo) {
		switch (updateStatus) {
		case 0: // has update
			UmengUpdateAgent.showUpdateDialog(context, updateInfo);
			break;
		case 1: // has no update
			Toast.makeText(context, "已经是最新版本^_^", Toast.LENGTH_SHORT)
					.show();
			break;
		case 2: // none wifi
			Toast.makeText(context, "请连接WIFI更新", Toast.LENGTH_SHORT)
					.show();
			break;
		case 3: // time out
			Toast.makeText(context, "检测版本超时", Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}

}

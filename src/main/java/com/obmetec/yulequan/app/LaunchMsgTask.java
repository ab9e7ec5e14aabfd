/*
 * Runnable that starts the message detail screen from the intent it was built with; the push
 * receiver posts it with a 500 ms delay for type 2 notifications.
 */
package com.obmetec.yulequan.app;

import android.content.Context;
import android.content.Intent;

class LaunchMsgTask implements Runnable {
    private final Context context;
    private final Intent intent;

    //持有对象
	final BaiduPushReceiver receiver;

    /**
     * 启动MsgsDetailActivity
     *
     * @param context
     * @param intent
     */
    LaunchMsgTask(BaiduPushReceiver baiduPushReceiver,Context context, Intent intent) {
        this.receiver = baiduPushReceiver;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        context.startActivity(intent);
    }

}

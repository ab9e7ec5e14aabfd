/*
 * Starts and stops push service work; startPushIfNeeded checks PushPrefs so work starts only when
 * push is wanted (true by default) and the receiver has recorded no successful bind.
 */
package com.telrono.libbaidupush;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;

/**
 * 百度推送
 */
public class PushManagerHelper {

    /**
     * 如果需要推送 且 没有绑定成功，则开启推送
     */
    public static void startPushIfNeeded(Context context) {
        PushPrefs pushPrefs = PushPrefs.getInstance(context);
        if (pushPrefs.isNeedPush() && !pushPrefs.isPushBinded()) {
            startPush(context);
        }
    }

    public static void startPush(Context context) {
        // The API key is read from the baidu_push_key string resource.
        PushManager.startWork(context, 0, context.getResources()
            .getString(R.string.baidu_push_key));
        // 开启基于地理位置的消息推送
        PushManager.enableLbs(context);
    }

    public static void stopPush(Context context) {
        PushManager.stopWork(context);
    }

}

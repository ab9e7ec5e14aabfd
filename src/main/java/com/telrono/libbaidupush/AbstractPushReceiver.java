/*
 * Receives push service callbacks, keeps the binding state in PushPrefs and passes custom message
 * content to subclasses. A successful bind stores the bound flag with the user and channel ids,
 * and a successful unbind clears all three. PushManagerHelper.startPushIfNeeded reads that flag to
 * decide whether binding still has to be done. Tag callbacks are only logged, and arrived
 * notifications are ignored.
 */
package com.telrono.libbaidupush;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;

import java.util.List;

public abstract class AbstractPushReceiver extends PushMessageReceiver {

    /**
     * Subclasses get only the custom content string of a message, never the message body, and only
     * when that string is non-empty.
     */
    public abstract void handleMessage(Context context, String msg);

    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        // Zero means the bind succeeded; any other code leaves the stored flag and ids as they
        // were.
        if (errorCode == 0) {
            PushPrefs pushPrefs = PushPrefs.getInstance(context);
            pushPrefs.setPushBinded(true);
            pushPrefs.setUserId(userId);
            pushPrefs.setChannelId(channelId);
            Log.e("百度推送", "绑定成功");
        } else {
            Log.e("百度推送", "绑定失败");
        }
    }

    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        Log.e("百度推送", "onDelTags errorCode=" + errorCode + " sucessTags="
                + sucessTags + " failTags=" + failTags + " requestId="
                + requestId);
    }

    @Override
    public void onListTags(Context context, int errorCode,
                           List<String> tags, String requestId) {
        Log.e("百度推送", "onListTags errorCode=" + errorCode + " tags=" + tags);
    }

    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        // A message whose custom content is null or empty is dropped here.
        if (!TextUtils.isEmpty(customContentString)) {
            handleMessage(context, customContentString);
        }
    }

    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
    }

    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        Log.e("百度推送", "onSetTags errorCode=" + errorCode + " sucessTags="
                + sucessTags + " failTags=" + failTags + " requestId="
                + requestId);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        // A failed unbind leaves the bound flag true, so startPushIfNeeded will not start work
        // again.
        if (errorCode == 0) {
            PushPrefs pushPrefs = PushPrefs.getInstance(context);
            pushPrefs.setPushBinded(false);
            pushPrefs.setUserId(null);
            pushPrefs.setChannelId(null);
        }
    }
}

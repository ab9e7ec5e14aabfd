/*
 * Routes each broadcast by its action, and for ACTION_RECEIVE by its method, to exactly one
 * abstract callback. An action or method it does not know is dropped without a call. A missing
 * error extra counts as 0 (success), and a missing tag list reaches the callback as a new empty
 * list rather than null.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu Cloud Push's PushMessageReceiver: the app's receiver of push events. No push
 * server is reached; the events arrive as broadcasts to the app's package (bind / unbind answers
 * from {@link PushManager}, or any sender of these intents) and onReceive hands each one to the
 * matching method.
 * <ul>
 * <li>{@link #ACTION_RECEIVE} with {@link #EXTRA_METHOD}: bind, unbind, set/del/list tags, and
 * notification arrived; {@link #EXTRA_ERROR} is the error code (0 = success).</li>
 * <li>{@link #ACTION_MESSAGE}: a pass-through message ({@link #EXTRA_MESSAGE},
 * {@link #EXTRA_CUSTOM_CONTENT}).</li>
 * <li>{@link #ACTION_NOTIFICATION_CLICK}: a notification the user clicked ({@link #EXTRA_TITLE},
 * {@link #EXTRA_DESCRIPTION}, {@link #EXTRA_CUSTOM_CONTENT}).</li>
 * </ul>
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_NOTIFICATION_CLICK =
            "com.baidu.android.pushservice.action.notification.CLICK";

    public static final String METHOD_BIND = "method_bind";
    public static final String METHOD_UNBIND = "method_unbind";
    public static final String METHOD_SET_TAGS = "method_set_tags";
    public static final String METHOD_DEL_TAGS = "method_del_tags";
    public static final String METHOD_LIST_TAGS = "method_list_tags";
    public static final String METHOD_NOTIFICATION_ARRIVED = "method_notification_arrived";

    public static final String EXTRA_METHOD = "method";
    public static final String EXTRA_ERROR = "error";
    public static final String EXTRA_REQUEST_ID = "request_id";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    /** Tags set or deleted, or the listed tags. */
    public static final String EXTRA_TAGS = "tags";
    /** Tags that could not be set or deleted. */
    public static final String EXTRA_FAIL_TAGS = "fail_tags";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra(EXTRA_MESSAGE),
                    intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra(EXTRA_TITLE),
                    intent.getStringExtra(EXTRA_DESCRIPTION),
                    intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if (ACTION_RECEIVE.equals(action)) {
            String method = intent.getStringExtra(EXTRA_METHOD);
            int error = intent.getIntExtra(EXTRA_ERROR, 0);
            String requestId = intent.getStringExtra(EXTRA_REQUEST_ID);
            if (METHOD_BIND.equals(method)) {
                onBind(context, error, intent.getStringExtra(EXTRA_APP_ID),
                        intent.getStringExtra(EXTRA_USER_ID),
                        intent.getStringExtra(EXTRA_CHANNEL_ID), requestId);
            } else if (METHOD_UNBIND.equals(method)) {
                onUnbind(context, error, requestId);
            } else if (METHOD_SET_TAGS.equals(method)) {
                onSetTags(context, error, tags(intent, EXTRA_TAGS), tags(intent, EXTRA_FAIL_TAGS),
                        requestId);
            } else if (METHOD_DEL_TAGS.equals(method)) {
                onDelTags(context, error, tags(intent, EXTRA_TAGS), tags(intent, EXTRA_FAIL_TAGS),
                        requestId);
            } else if (METHOD_LIST_TAGS.equals(method)) {
                onListTags(context, error, tags(intent, EXTRA_TAGS), requestId);
            } else if (METHOD_NOTIFICATION_ARRIVED.equals(method)) {
                onNotificationArrived(context, intent.getStringExtra(EXTRA_TITLE),
                        intent.getStringExtra(EXTRA_DESCRIPTION),
                        intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
            }
        }
    }

    private static List<String> tags(Intent intent, String name) {
        ArrayList<String> tags = intent.getStringArrayListExtra(name);
        return tags != null ? tags : new ArrayList<String>();
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId,
            String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags,
            List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags,
            List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags,
            String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description,
            String customContentString);
}

package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Stand-in for Baidu Cloud Push's PushManager: a plain stand-in, no push server. Starting work binds
 * this device to the API key at once and stopping it unbinds; each answer goes back to the app's
 * {@link PushMessageReceiver} as a {@link PushMessageReceiver#ACTION_RECEIVE} broadcast. The user id
 * and channel id of a binding are new for each bind.
 */
public class PushManager {
    /** Error code of a bind without an API key. */
    public static final int ERROR_NO_API_KEY = 10001;

    /**
     * The answer is broadcast at once in this stub, unlike Baidu Push, which answers only after
     * its server replies.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        Intent intent = answer(context, PushMessageReceiver.METHOD_BIND);
        if (TextUtils.isEmpty(apiKey)) {
            intent.putExtra(PushMessageReceiver.EXTRA_ERROR, ERROR_NO_API_KEY);
        } else {
            intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, apiKey)
                    .putExtra(PushMessageReceiver.EXTRA_USER_ID, newId())
                    .putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, newId());
        }
        context.sendBroadcast(intent);
    }

    public static void stopWork(Context context) {
        context.sendBroadcast(answer(context, PushMessageReceiver.METHOD_UNBIND));
    }

    /** Location-based pushes: with no push server there is nothing to turn on. */
    public static void enableLbs(Context context) {
    }

    private static Intent answer(Context context, String method) {
        return new Intent(PushMessageReceiver.ACTION_RECEIVE)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_METHOD, method)
                .putExtra(PushMessageReceiver.EXTRA_ERROR, 0)
                .putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, newId());
    }

    private static String newId() {
        return Long.toString(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
    }
}

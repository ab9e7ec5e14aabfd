package com.mob.tools.b;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for ShareSDK's (MobTools') UI handler: delivers a message code to a callback on the main thread. */
public class m {
    public static boolean a(int what, Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(what);
    }
}

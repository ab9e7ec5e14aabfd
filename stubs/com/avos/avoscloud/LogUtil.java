package com.avos.avoscloud;

import android.util.Log;

/**
 * Stand-in for LeanCloud's (AVOSCloud) internal logger, which the Cyan SDK's views call: logs an
 * error under a tag.
 */
public class LogUtil {
    public static void logException(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t.getMessage()), t);
    }
}

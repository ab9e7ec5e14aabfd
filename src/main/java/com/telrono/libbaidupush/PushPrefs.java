/*
 * Keeps push settings in the private "baidu_push" preferences file behind one lazily created
 * shared instance, and writes each value at once with commit. The receiver writes the bound flag
 * and ids, while the helper reads the flags.
 */
package com.telrono.libbaidupush;

import android.content.Context;
import android.content.SharedPreferences;

public class PushPrefs {

    private static PushPrefs instance = null;
    private SharedPreferences prefs;

    private PushPrefs(Context context) {
        prefs = context.getSharedPreferences("baidu_push", Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context creates the instance; later calls reuse it and ignore their
     * context.
     */
    public static PushPrefs getInstance(Context context) {
        if (null == instance) {
            instance = new PushPrefs(context);
        }
        return instance;
    }

    public void setChannelId(String channelId) {
        prefs.edit().putString("channelid", channelId).commit();
    }

    public void setNeedPush(boolean needPush) {
        prefs.edit().putBoolean("needpush", needPush).commit();
    }

    public boolean isNeedPush() {
        // Push counts as wanted until it is set to false.
        return prefs.getBoolean("needpush", true);
    }

    public void setUserId(String userId) {
        prefs.edit().putString("userid", userId).commit();
    }

    public void setPushBinded(boolean binded) {
        prefs.edit().putBoolean("pushbinded", binded).commit();
    }

    public boolean isPushBinded() {
        return prefs.getBoolean("pushbinded", false);
    }
}

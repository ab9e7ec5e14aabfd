package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for ShareSDK's per-platform account store: the signed-in user of one platform, kept in
 * the app's SharedPreferences so it survives restarts, as the real store does.
 */
public class PlatformDb {
    private final String platformName;
    private final SharedPreferences prefs;

    PlatformDb(Context context, String platformName) {
        this.platformName = platformName;
        this.prefs = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public String getToken() {
        return get("token");
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserIcon() {
        return get("icon");
    }

    /** The platform's name ("QQ", "Wechat", "SinaWeibo", ...). */
    public String getPlatformNname() {
        return platformName;
    }

    void removeAccount() {
        prefs.edit().clear().commit();
    }
}

package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Platform (sharing and sign-in through a third-party service, which can't
 * be had here). Sharing completes through the listener with the shared fields; showUser signs the
 * platform's user in: the account store gets that platform's user id, nickname, token and icon, and
 * the listener completes with them. {@link ShareSDK#testOutcome} lets a test make the service
 * cancel or fail instead.
 */
public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final Context context;
    private PlatformActionListener listener;

    public Platform(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Whether the platform's own app is used to sign in (no such app here, so it changes nothing). */
    public void SSOSetting(boolean disable) {
    }

    public PlatformDb getDb() {
        return new PlatformDb(context, getName());
    }

    /** Signed in: the store holds a token. */
    public boolean isValid() {
        String token = getDb().getToken();
        return token != null && token.length() > 0;
    }

    public void removeAccount() {
        getDb().removeAccount();
    }

    public void share(ShareParams sp) {
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("title", sp.title);
        res.put("text", sp.text);
        res.put("url", sp.url != null ? sp.url : sp.titleUrl);
        res.put("imageUrl", sp.imageUrl);
        res.put("shareType", sp.shareType);
        finish(ACTION_SHARE, res);
    }

    /** Signs in this platform's user (account null: the one the user picks) and reports the user. */
    public void showUser(String account) {
        if (ShareSDK.testOutcome == ShareSDK.COMPLETE) {
            PlatformDb db = getDb();
            String userId = account != null ? account : getName().toLowerCase() + "_10001";
            db.put("userID", userId);
            db.put("nickname", getName() + "用户");
            db.put("token", getName() + "-" + userId + "-" + System.currentTimeMillis());
            db.put("icon", "http://127.0.0.1:18080/img/" + getName() + "_avatar.jpg");
        }
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("id", getDb().getUserId());
        res.put("nickname", getDb().get("nickname"));
        res.put("icon", getDb().getUserIcon());
        finish(ACTION_USER_INFOR, res);
    }

    /**
     * The listener is called at once on the caller's thread, unlike ShareSDK, which calls it later
     * from a thread of its own.
     */
    private void finish(int action, HashMap<String, Object> res) {
        if (listener == null) {
            return;
        }
        if (ShareSDK.testOutcome == ShareSDK.CANCEL) {
            listener.onCancel(this, action);
        } else if (ShareSDK.testOutcome == ShareSDK.ERROR) {
            listener.onError(this, action, new Throwable(getName() + " action " + action + " failed"));
        } else {
            listener.onComplete(this, action, res);
        }
    }

    /** What is shared; each platform has its own subclass. */
    public static class ShareParams {
        public String title;
        public String titleUrl;
        public String text;
        public String site;
        public String siteUrl;
        public String imageUrl;
        public String url;
        public int shareType;
    }
}

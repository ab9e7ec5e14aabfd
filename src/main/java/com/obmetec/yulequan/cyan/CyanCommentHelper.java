/*
 * Static helpers around the Cyan comment SDK: registration with the app id, key and callback URI
 * from string resources, login of the app's User, posting comments, loading a message's topic and
 * comment count, checking login and logging out. Asynchronous results go to small listener
 * objects, and the topic and count listeners republish them as MovieEvents on the default
 * EventBus.
 */
package com.obmetec.yulequan.cyan;

import android.content.Context;
import android.util.Log;

import com.sohu.cyan.android.sdk.api.Config;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.mine.entities.User;

public class CyanCommentHelper {

    public static void registerCyan(Context context) {
        try {
            // A CyanException here is printed and swallowed, so callers get no failure signal.
            CyanSdk.register(context,
                    context.getString(R.string.cyan_appid),
                    context.getString(R.string.cyan_appkey),
                    context.getString(R.string.cyan_callbackUri),
                    new Config());
        } catch (CyanException e) {
            e.printStackTrace();
        }
    }

    public static void loginUser(Context context, User user) {
        CyanSdk sdk = CyanSdk.getInstance(context);
        AccountInfo info = new AccountInfo();
        // The app's own user id becomes the account's isv_refer_id; success or failure is only
        // logged by CyanLoginCallback.
        info.isv_refer_id = user.userId;
        info.nickname = user.nickname;
        info.img_url = user.avatarUrl;
        sdk.setAccountInfo(info, new CyanLoginCallback());
    }

    public static void postComment(CyanSdk sdk, Context context, long topicId, String content, long replyId) {
        try {
            // A thrown CyanException is logged here; failures reported later go to SubmitListener.
            sdk.submitComment(topicId, content, replyId, "", 0x2A, 0, "", new SubmitListener());
        } catch (CyanException e) {
            Log.e("CyanLogin", "畅言发表评论失败");
        }
    }

    public static void loadTopic(CyanSdk sdk, Context context, Msg msg) {
        // The topic key is the type and id joined by an underscore, e.g. type "news" and id 15 give
        // "news_15". The result arrives as a tag_topicid event.
        sdk.loadTopic(msg.type + "_" + msg.id,
                msg.url, msg.title, null, 10, 1, null, "time_desc", 0, 0, new TopicLoadListener(msg));
    }

    public static boolean isLoggedIn(CyanSdk sdk, Context context) {
        // Login state means only that the SDK holds an access token.
        return sdk.getAccessToken() != null;
    }

    public static void logout(Context context) {
        try {
            CyanSdk cyanSdk = CyanSdk.getInstance(context);
            cyanSdk.logOut();
            Log.e("CyanLogin", "退出成功");
        } catch (CyanException e) {
            Log.e("CyanLogin", "退出失败");
        }
    }

    public static void loadCommentCount(CyanSdk sdk, Context context, Msg msg) {
        // The count arrives later as a tag_comment event carrying msg.id, posted by
        // TopicCountListener.
        sdk.getCommentCount("", "", msg.topicId, new TopicCountListener(msg));
    }

}

package com.sohu.cyan.android.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.sohu.cyan.android.sdk.entity.AccessToken;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.sohu.cyan.android.sdk.entity.ReplyRcvComment;
import com.sohu.cyan.android.sdk.entity.ReplySendComment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.sohu.cyan.android.sdk.http.response.UserCommentResp;
import com.sohu.cyan.android.sdk.http.response.UserInfoResp;
import com.sohu.cyan.android.sdk.http.response.UserReplyResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Changyan (Cyan, Sohu) comment SDK, which is not on Maven Central: the comment
 * service kept in memory, one per application. A topic is created on first load under its source id
 * (the app's "type_id" key) and gets a stable topic id; comments and replies are stored in it newest
 * first; the account set by {@link #setAccountInfo} writes them and later finds its own comments and
 * the replies to them. The work is done when a method is called, in call order, and the listener
 * hears of it on the main thread afterwards, as from the real SDK's requests. The SDK's own screens
 * (viewComment, editComment, third-party sign-in) are not part of it.
 */
public class CyanSdk {
    public static final int OAUTH_RESULT_CODE = 0x2710;
    public static Config config = new Config();
    /** Icons of the SDK's sign-in panel and toolbar; the stand-in ships none. */
    public static Drawable ico28, ico29, ico30, ico31;
    public static Bitmap ico01;

    private static final String ANONYMOUS = "匿名用户";
    private static CyanSdk instance;

    private final Context app;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AccountInfo account;
    private AccessToken token;
    private long nextTopicId = 10000;
    private long nextCommentId = 1;
    private final Map<String, Topic> topicsByKey = new HashMap<String, Topic>();
    private final Map<Long, Topic> topicsById = new HashMap<Long, Topic>();
    /** every comment, newest first, with its topic, author and the comment it answers */
    private final List<Entry> entries = new ArrayList<Entry>();

    private static class Topic {
        long id;
        String sourceId, url, title;
        final List<Comment> comments = new ArrayList<Comment>();
    }

    private static class Entry {
        Topic topic;
        Comment comment;
        String author;
        Entry parent;
    }

    private CyanSdk(Context app) {
        this.app = app;
    }

    public static synchronized CyanSdk getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new CyanSdk(app);
        }
        return instance;
    }

    public static void register(Context context, String appId, String appKey, String redirectUrl, Config config)
            throws CyanException {
        if (appId == null || appId.length() == 0 || appKey == null || appKey.length() == 0) {
            throw new CyanException("app id and app key are required");
        }
        CyanSdk.config = config;
    }

    public synchronized void setAccountInfo(AccountInfo info, final CallBack callBack) {
        if (info == null || info.isv_refer_id == null || info.isv_refer_id.length() == 0) {
            main.post(new Runnable() {
                public void run() {
                    callBack.error(new CyanException("isv_refer_id is required"));
                }
            });
            return;
        }
        account = info;
        token = new AccessToken();
        token.access_token = UUID.randomUUID().toString();
        main.post(new Runnable() {
            public void run() {
                callBack.success();
            }
        });
    }

    public synchronized AccessToken getAccessToken() {
        return token;
    }

    /** Logs in with a token alone (the anonymous token of the SDK's login panel). */
    public synchronized void setAccessToken(AccessToken accessToken) {
        token = accessToken;
        account = null;
    }

    public synchronized void logOut() throws CyanException {
        token = null;
        account = null;
    }

    public synchronized void loadTopic(String topicSourceId, String topicUrl, String topicTitle,
            String topicCategoryId, int pageSize, int hotSize, String orderBy, String style, int depth,
            int subSize, CyanRequestListener<TopicLoadResp> listener) {
        String key = notEmpty(topicSourceId) ? topicSourceId : topicUrl;
        if (!notEmpty(key)) {
            fail(listener, "topic source id or url is required");
            return;
        }
        Topic topic = topicsByKey.get(key);
        if (topic == null) {
            topic = new Topic();
            topic.id = nextTopicId++;
            topic.sourceId = topicSourceId;
            topicsByKey.put(key, topic);
            topicsById.put(topic.id, topic);
        }
        if (notEmpty(topicUrl)) topic.url = topicUrl;
        if (notEmpty(topicTitle)) topic.title = topicTitle;
        TopicLoadResp resp = new TopicLoadResp();
        resp.topic_id = topic.id;
        resp.cmt_sum = topic.comments.size();
        resp.total_page_no = pageSize > 0 ? (resp.cmt_sum + pageSize - 1) / pageSize : 0;
        resp.comments = page(topic.comments, 1, pageSize);
        succeed(listener, resp);
    }

    public synchronized void getCommentCount(String topicUrl, String topicSourceId, long topicId,
            CyanRequestListener<TopicCountResp> listener) {
        Topic topic = topicsById.get(topicId);
        if (topic == null && notEmpty(topicSourceId)) topic = topicsByKey.get(topicSourceId);
        if (topic == null && notEmpty(topicUrl)) topic = topicsByKey.get(topicUrl);
        if (topic == null) {
            fail(listener, "topic not found");
            return;
        }
        TopicCountResp resp = new TopicCountResp();
        resp.count = topic.comments.size();
        succeed(listener, resp);
    }

    /** One page (from 1) of the topic's comments, newest first. */
    public synchronized void getTopicComments(long topicId, int pageSize, int pageNo, String orderBy, String style,
            int depth, int subSize, CyanRequestListener<TopicCommentsResp> listener) {
        Topic topic = topicsById.get(topicId);
        if (topic == null) {
            fail(listener, "topic not found");
            return;
        }
        TopicCommentsResp resp = new TopicCommentsResp();
        resp.comments = page(topic.comments, pageNo, pageSize);
        succeed(listener, resp);
    }

    /**
     * Adds a comment to the topic by the logged-in user; with a replyId it answers that comment of
     * the topic and quotes it (after the comments that one quotes).
     */
    public synchronized void submitComment(long topicId, String content, long replyId, String attachment,
            int appType, float score, String metadata, CyanRequestListener<SubmitResp> listener)
            throws CyanException {
        Topic topic = topicsById.get(topicId);
        Entry parent = replyId > 0 ? find(replyId) : null;
        if (token == null) {
            fail(listener, "not logged in");
        } else if (topic == null) {
            fail(listener, "topic not found");
        } else if (content == null || content.trim().length() == 0) {
            fail(listener, "content is empty");
        } else if (replyId > 0 && (parent == null || parent.topic != topic)) {
            fail(listener, "comment to reply to not found");
        } else {
            Comment comment = new Comment();
            comment.comment_id = nextCommentId++;
            comment.create_time = System.currentTimeMillis();
            comment.content = content;
            comment.passport = new Passport();
            comment.passport.nickname = account != null ? account.nickname : ANONYMOUS;
            comment.passport.img_url = account != null ? account.img_url : null;
            if (comment.passport.nickname == null) comment.passport.nickname = "";
            if (parent != null) {
                comment.comments.addAll(parent.comment.comments);
                comment.comments.add(parent.comment);
            }
            Entry entry = new Entry();
            entry.topic = topic;
            entry.comment = comment;
            entry.author = account != null ? account.isv_refer_id : null;
            entry.parent = parent;
            entries.add(0, entry);
            topic.comments.add(0, comment);
            succeed(listener, new SubmitResp());
        }
    }

    /** One page (from 1) of the logged-in user's comments, newest first, with their count. */
    public synchronized void getUserComments(int pageNo, int pageSize, CyanRequestListener<UserCommentResp> listener)
            throws CyanException {
        String me = me();
        List<ReplySendComment> mine = new ArrayList<ReplySendComment>();
        for (Entry e : entries) {
            if (me.equals(e.author)) {
                ReplySendComment c = new ReplySendComment();
                c.topic_source_id = e.topic.sourceId;
                c.topic_title = e.topic.title;
                c.topic_url = e.topic.url;
                c.content = e.comment.content;
                c.create_time = e.comment.create_time;
                mine.add(c);
            }
        }
        UserCommentResp resp = new UserCommentResp();
        resp.total_number = mine.size();
        resp.comments = page(mine, pageNo, pageSize);
        succeed(listener, resp);
    }

    /** One page (from 1) of other users' replies to the logged-in user's comments, newest first. */
    public synchronized void getUserNewReply(int pageNo, int pageSize, CyanRequestListener<UserReplyResp> listener)
            throws CyanException {
        String me = me();
        List<ReplyRcvComment> replies = new ArrayList<ReplyRcvComment>();
        for (Entry e : entries) {
            if (e.parent != null && me.equals(e.parent.author) && !me.equals(e.author)) {
                ReplyRcvComment r = new ReplyRcvComment();
                r.topic_source_id = e.topic.sourceId;
                r.topic_title = e.topic.title;
                r.topic_url = e.topic.url;
                r.content = e.comment.content;
                r.create_time = e.comment.create_time;
                r.replied_content = e.parent.comment.content;
                r.passport = e.comment.passport;
                replies.add(r);
            }
        }
        UserReplyResp resp = new UserReplyResp();
        resp.total_number = replies.size();
        resp.replies = page(replies, pageNo, pageSize);
        succeed(listener, resp);
    }

    /** The name comments get when written with the anonymous token. */
    public void getAnonymousUserInfo(CyanRequestListener<UserInfoResp> listener) throws CyanException {
        if (config.comment.anonymous_token == null || config.comment.anonymous_token.length() == 0) {
            throw new CyanException("anonymous comments are not enabled");
        }
        UserInfoResp resp = new UserInfoResp();
        resp.nickname = ANONYMOUS;
        succeed(listener, resp);
    }

    /** Third-party sign-in of the SDK's own panel: not available in the stand-in, so nothing happens. */
    public void startAuthorize(int type, Activity activity) {
    }

    /** The SDK's own comment screen: not part of the stand-in (the app has its own). */
    public void viewComment(String topicSourceId, String topicUrl, Context context) {
    }

    /** The SDK's own comment-writing screen: not part of the stand-in (the app has its own). */
    public void editComment(Context context, long topicId, long replyId, String title) {
    }

    private String me() throws CyanException {
        if (token == null || account == null) {
            throw new CyanException("not logged in");
        }
        return account.isv_refer_id;
    }

    private Entry find(long commentId) {
        for (Entry e : entries) {
            if (e.comment.comment_id == commentId) return e;
        }
        return null;
    }

    private static <T> ArrayList<T> page(List<T> all, int pageNo, int pageSize) {
        ArrayList<T> page = new ArrayList<T>();
        if (pageSize <= 0 || pageNo <= 0) return page;
        int from = (pageNo - 1) * pageSize;
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static boolean notEmpty(String s) {
        return s != null && s.length() > 0;
    }

    private <T> void succeed(final CyanRequestListener<T> listener, final T resp) {
        main.post(new Runnable() {
            public void run() {
                listener.onRequestSucceeded(resp);
            }
        });
    }

    private void fail(final CyanRequestListener<?> listener, String message) {
        final CyanException e = new CyanException(message);
        main.post(new Runnable() {
            public void run() {
                listener.onRequestFailed(e);
            }
        });
    }
}

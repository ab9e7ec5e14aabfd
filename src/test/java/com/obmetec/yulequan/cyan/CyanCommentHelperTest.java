/*
 * Tests CyanCommentHelper's comment jobs through the Cyan SDK client. setUp resets singletons,
 * registers Cyan through the helper, takes the SDK instance and registers an Events receiver. open
 * and count call the helper the way the screens do, run the main looper, then take the latest
 * event from the matching list and check that its catId is the article id. comments reads a topic
 * straight from the SDK, so tests can check what a post stored, independent of the helper. Logins
 * made through loginUser decide whose comment or reply each post becomes.
 */
package com.obmetec.yulequan.cyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.obmetec.yulequan.AppTestSupport;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.mine.entities.User;
import com.obmetec.yulequan.modules.movie.entities.MovieEvent;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.sohu.cyan.android.sdk.http.response.UserCommentResp;
import com.sohu.cyan.android.sdk.http.response.UserReplyResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

/** The comment jobs' rules as CyanCommentHelper joins the app's screens to the Cyan service. */
@RunWith(RobolectricTestRunner.class)
public class CyanCommentHelperTest {
    private Context context;
    private CyanSdk sdk;
    /**
     * JUnit creates a new test instance per test, so these lists start empty in each test. open
     * and count read only their last element.
     */
    private final Events events = new Events();

    /** Receives what the helper tells the article, picture, star and movie screens. */
    public static class Events {
        final List<MovieEvent> topics = new ArrayList<MovieEvent>();
        final List<MovieEvent> counts = new ArrayList<MovieEvent>();

        @Subscriber(tag = "tag_topicid")
        public void onTopic(MovieEvent e) {
            topics.add(e);
        }

        @Subscriber(tag = "tag_comment")
        public void onCount(MovieEvent e) {
            counts.add(e);
        }
    }

    /** Keeps the last answer of a Cyan request. */
    static class Answer<T> implements CyanRequestListener<T> {
        /**
         * Holds only the latest successful response; a failed request becomes an AssertionError
         * with the SDK's message.
         */
        T value;

        public void onRequestSucceeded(T response) {
            value = response;
        }

        public void onRequestFailed(CyanException e) {
            throw new AssertionError(e.errorMessage);
        }
    }

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        context = RuntimeEnvironment.getApplication();
        CyanCommentHelper.registerCyan(context);
        sdk = CyanSdk.getInstance(context);
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Msg article(String type, String id) {
        Msg msg = new Msg();
        msg.type = type;
        msg.id = id;
        msg.title = "标题" + id;
        // The URL and title go into the topic load along with the type and id.
        msg.url = "http://127.0.0.1:18080/article/" + id;
        return msg;
    }

    private static User user(String id, String nickname) {
        User user = new User();
        user.userId = id;
        user.nickname = nickname;
        user.avatarUrl = "http://127.0.0.1:18080/img/" + id + ".jpg";
        return user;
    }

    /** Opens the article's topic as the screens do: loadTopic, then the topic id from tag_topicid. */
    private Msg open(Msg msg) {
        CyanCommentHelper.loadTopic(sdk, context, msg);
        idle();
        MovieEvent e = events.topics.get(events.topics.size() - 1);
        assertEquals(msg.id, e.catId);
        // The topic id from the event is stored on the Msg because postComment takes the topic id,
        // not the Msg.
        msg.topicId = e.topicId;
        return msg;
    }

    private int count(Msg msg) {
        CyanCommentHelper.loadCommentCount(sdk, context, msg);
        idle();
        MovieEvent e = events.counts.get(events.counts.size() - 1);
        assertEquals(msg.id, e.catId);
        return e.commentCount;
    }

    private List<Comment> comments(Msg msg) {
        Answer<TopicLoadResp> answer = new Answer<TopicLoadResp>();
        // The topic source id is type_id, for example news_15 for type news and id 15. That is the
        // value the user-comments check expects. Page size is 10, page 1, ordered time_desc, so
        // the newest comment comes first in the list.
        sdk.loadTopic(msg.type + "_" + msg.id, msg.url, msg.title, null, 10, 1, null, "time_desc", 0, 0, answer);
        idle();
        return answer.value.comments;
    }

    @Test
    public void writingACommentNeedsTheCyanLoginAndRaisesTheArticlesCount() throws Exception {
        Msg msg = open(article("news", "15"));
        assertEquals(0, count(msg));
        assertFalse(CyanCommentHelper.isLoggedIn(sdk, context));

        // Without a Cyan login the post must not land: the count stays 0. The last argument 0
        // means no parent comment; a reply passes the parent's comment id there.
        CyanCommentHelper.postComment(sdk, context, msg.topicId, "没登录", 0);
        idle();
        assertEquals(0, count(msg));

        CyanCommentHelper.loginUser(context, user("u1", "小明"));
        assertTrue(CyanCommentHelper.isLoggedIn(sdk, context));
        // After loginUser the same call succeeds, shows the success toast and raises the count to
        // 1. The stored comment keeps its text and takes the user's nickname and avatar URL.
        CyanCommentHelper.postComment(sdk, context, msg.topicId, "好文章[/强]", 0);
        idle();
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(msg));
        Comment written = comments(msg).get(0);
        assertEquals("好文章[/强]", written.content);
        assertEquals("小明", written.passport.nickname);
        assertEquals("http://127.0.0.1:18080/img/u1.jpg", written.passport.img_url);

        CyanCommentHelper.logout(context);
        assertFalse(CyanCommentHelper.isLoggedIn(sdk, context));
    }

    @Test
    public void anArticleKeepsOneTopicUnderItsTypeAndIdWhereverItIsOpened() {
        CyanCommentHelper.loginUser(context, user("u1", "小明"));
        Msg first = open(article("news", "15"));
        CyanCommentHelper.postComment(sdk, context, first.topicId, "一楼", 0);
        idle();

        // a later open (from the cache, from "my comments") builds a new Msg of the same type and id
        Msg again = open(article("news", "15"));
        assertEquals(first.topicId, again.topicId);
        assertEquals(1, count(again));
        // the same id under another type is another topic
        Msg picture = open(article("pic", "15"));
        assertNotEquals(first.topicId, picture.topicId);
        assertEquals(0, count(picture));
    }

    @Test
    public void aReplyQuotesItsCommentAndShowsInMyCommentsAndInTheAuthorsReplies() throws Exception {
        Msg msg = open(article("news", "15"));
        CyanCommentHelper.loginUser(context, user("u1", "小明"));
        CyanCommentHelper.postComment(sdk, context, msg.topicId, "一楼", 0);
        idle();
        long commentId = comments(msg).get(0).comment_id;

        CyanCommentHelper.loginUser(context, user("u2", "小红"));
        // The second user posts with the first comment's id as parent. Newest first, the reply is
        // at index 0 and carries the quoted parent in its comments list. Both count, so the total
        // is 2.
        CyanCommentHelper.postComment(sdk, context, msg.topicId, "回复一楼", commentId);
        idle();
        List<Comment> list = comments(msg);
        assertEquals(2, list.size());
        assertEquals("回复一楼", list.get(0).content);
        assertEquals(1, list.get(0).comments.size());
        assertEquals("一楼", list.get(0).comments.get(0).content);
        assertEquals(2, count(msg));

        // Back as the first user, getUserComments lists only that user's own comment.
        // getUserNewReply lists the second user's reply, with the text it answered.
        CyanCommentHelper.loginUser(context, user("u1", "小明"));
        Answer<UserCommentResp> mine = new Answer<UserCommentResp>();
        sdk.getUserComments(1, 10, mine);
        Answer<UserReplyResp> replies = new Answer<UserReplyResp>();
        sdk.getUserNewReply(1, 10, replies);
        idle();
        assertEquals(1, mine.value.total_number);
        assertEquals("news_15", mine.value.comments.get(0).topic_source_id);
        assertEquals("一楼", mine.value.comments.get(0).content);
        assertEquals(1, replies.value.replies.size());
        assertEquals("回复一楼", replies.value.replies.get(0).content);
        assertEquals("一楼", replies.value.replies.get(0).replied_content);
        assertEquals("小红", replies.value.replies.get(0).passport.nickname);
    }
}

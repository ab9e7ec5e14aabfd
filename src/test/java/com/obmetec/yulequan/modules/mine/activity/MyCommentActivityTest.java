/*
 * Drives MyCommentActivity under Robolectric against a local app server and the Cyan comment SDK,
 * checking both pages of its pager: the seed user's own comments and the replies to them. setUp
 * seeds the comment service: it logs in the seed user, writes twenty comments, logs in a second
 * user who replies to twelve of them, then logs the seed user back in. Every SDK call is followed
 * by idling the main looper, so the listener has run before its value is read. The helpers find
 * each fragment's list, count and click data rows past header views, and read the next started
 * activity with its parcelable extra.
 */
package com.obmetec.yulequan.modules.mine.activity;

import static com.obmetec.yulequan.modules.mine.MineTestSupport.app;
import static com.obmetec.yulequan.modules.mine.MineTestSupport.loginSeedUser;
import static com.obmetec.yulequan.modules.mine.MineTestSupport.submitPopup;
import static com.obmetec.yulequan.modules.mine.MineTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.obmetec.yulequan.AppTestSupport;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.cyan.CyanCommentHelper;
import com.obmetec.yulequan.modules.message.activity.MsgsDetailActivity;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.mine.entities.User;
import com.obmetec.yulequan.modules.movie.activity.MovieDetailActivity;
import com.obmetec.yulequan.modules.movie.entities.Movie;
import com.obmetec.yulequan.modules.picture.activity.PicturesDetailActivity;
import com.obmetec.yulequan.modules.star.activity.StarDetailActivity;
import com.obmetec.yulequan.modules.star.entities.Star;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MyCommentActivityTest {
    /**
     * The SDK singleton for the test application. It is set in setUp, and the topic and comment
     * helpers depend on it.
     */
    private CyanSdk sdk;
    /**
     * The seed user, logged into the comment service whenever new comments should count as this
     * user's.
     */
    private User me;

    /** Collects what the comment stand-in answers on the main thread. */
    private static class Answer<T> implements CyanRequestListener<T> {
        /**
         * Stays null until a success callback runs, so it is read only after the main looper has
         * been idled.
         */
        T value;

        public void onRequestSucceeded(T response) {
            value = response;
        }

        public void onRequestFailed(CyanException e) {
            // A failed request fails the test here instead of leaving value null for a later read.
            throw new AssertionError(e);
        }
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        me = loginSeedUser();
        sdk = CyanSdk.getInstance(app());
        // The comments written below must belong to this user, so the comment-service login comes
        // first.
        CyanCommentHelper.loginUser(app(), me);
        // 20 comments of mine, newest first: an unknown link, a picture set, a star, a programme, 16 articles
        String[] topics = { "link_9", "pic_2001", "star_3001", "v_7001" };
        // These are written first, so they end up oldest: the sixteen article comments fill rows 4
        // to 19 of the newest-first list.
        for (int i = 0; i < 16; i++) {
            comment(topic("news_1001", "成龙晒全家福——娱乐圈"), "文章评论" + i, 0);
        }
        // The loop runs backwards, so link_9 is written last and lands on row 0. The picture set,
        // star and programme follow on rows 1 to 3, the order the click test expects.
        for (int i = topics.length - 1; i >= 0; i--) {
            comment(topic(topics[i], "话题" + i), "评论" + topics[i], 0);
        }
        // another user answers twelve of them
        User other = new User();
        other.userId = "202";
        other.nickname = "路人甲";
        CyanCommentHelper.loginUser(app(), other);
        // Lets any work the login posted finish before the next request is made.
        shadowOf(Looper.getMainLooper()).idle();
        long news = topic("news_1001", null);
        Answer<TopicCommentsResp> page = new Answer<TopicCommentsResp>();
        // Asks for twelve of the article topic's comments, all written by the seed user, so the
        // loop below gives exactly twelve replies.
        sdk.getTopicComments(news, 12, 1, null, null, 0, 0, page);
        shadowOf(Looper.getMainLooper()).idle();
        for (Comment c : page.value.comments) {
            // Passing the comment's id as the reply id turns each new comment into a reply to that
            // seed comment.
            comment(news, "回复" + c.content, c.comment_id);
        }
        // Switches back, so the activity under test lists the seed user's comments and the replies
        // to them.
        CyanCommentHelper.loginUser(app(), me);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    /**
     * Returns the topic_id the SDK answers for sourceId. Idling first makes sure the answer has
     * arrived before it is read.
     */
    private long topic(String sourceId, String title) {
        Answer<TopicLoadResp> topic = new Answer<TopicLoadResp>();
        sdk.loadTopic(sourceId, null, title, null, 10, 0, null, null, 0, 0, topic);
        shadowOf(Looper.getMainLooper()).idle();
        return topic.value.topic_id;
    }

    private void comment(long topic, String content, long replyId) throws Exception {
        // A replyId of 0 posts a top-level comment; any other id posts a reply to that comment, as
        // setUp uses it.
        sdk.submitComment(topic, content, replyId, "", 0, 0, "", new Answer<SubmitResp>());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView list(Fragment fragment, int id) {
        return (ListView) fragment.getView().findViewById(id);
    }

    private static int rows(ListView list) {
        // Counts only data rows, because the adapter count includes header and footer views. With
        // one header, one footer and ten comments: 12 - 1 - 1 = 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void clickRow(ListView list, int row) {
        // Shifts by the header count because performItemClick positions include headers. The view
        // argument is null, so the click handler must not rely on it.
        list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
    }

    /**
     * Takes the next started activity and clears id before writing the extra's id into it. Returns
     * the started class name. An extra that is neither a Msg nor a Star is cast to Movie.
     */
    private static String nextStarted(MyCommentActivity activity, String extra, StringBuilder id) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Object item = intent.getParcelableExtra(extra);
        id.setLength(0);
        id.append(item instanceof Msg ? ((Msg) item).id : item instanceof Star ? ((Star) item).id : ((Movie) item).id);
        return intent.getComponent().getClassName();
    }

    private static String title(ListView list, int row) {
        // Builds a fresh row view from the adapter, offset past the headers, and reads its
        // topic_title text.
        return text(list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list), R.id.topic_title);
    }

    /** A tap on the list's footer, which asks for the next page; returns the footer's text afterwards. */
    private static String loadMore(ListView list) {
        // Takes the last adapter position, which is expected to be the footer.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        // Waits for the load started by the click before the footer text is read.
        AppTestSupport.settleAfter(0);
        return text(footer, R.id.tv_footer_tip);
    }

    /**
     * Adds two topics: one titled only with the site suffix, and one whose title ends with it. The
     * suffix is stripped, so a title made only of the suffix shows as empty.
     */
    @Test
    public void showsTopicTitlesWithoutTheSiteNameAndStopsTheFooterWhenALoadFails() throws Exception {
        // my comments on a topic named only "娱乐圈" and on one whose title ends with it, and
        // another user's four replies to each, which make 20 replies
        long bare = topic("news_1002", "娱乐圈");
        long named = topic("news_1003", "成龙晒全家福娱乐圈");
        // named is commented on first, so bare is newest and takes row 0, with named on row 1.
        comment(named, "新评论", 0);
        comment(bare, "新评论", 0);
        User other = new User();
        other.userId = "202";
        other.nickname = "路人甲";
        CyanCommentHelper.loginUser(app(), other);
        shadowOf(Looper.getMainLooper()).idle();
        // Replies four times to the newest comment of each topic. named goes first, so bare's four
        // replies fill rows 0 to 3 and named's first reply is row 4. With setUp's twelve replies,
        // that makes twenty, which is two pages of ten.
        for (long topic : new long[] { named, bare }) {
            Answer<TopicCommentsResp> page = new Answer<TopicCommentsResp>();
            sdk.getTopicComments(topic, 1, 1, null, null, 0, 0, page);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 4; i++) {
                comment(topic, "回复" + i, page.value.comments.get(0).comment_id);
            }
        }
        CyanCommentHelper.loginUser(app(), me);
        shadowOf(Looper.getMainLooper()).idle();

        MyCommentActivity activity = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Pager pages are found by the tag FragmentPagerAdapter gives them,
        // android:switcher:<pager id>:<position>. Position 0 is my comments; position 1 is the
        // replies.
        Fragment comments = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.comment_pager + ":0");
        Fragment replies = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.comment_pager + ":1");
        ListView commentList = list(comments, R.id.list_view);
        assertEquals("", title(commentList, 0));
        assertEquals("成龙晒全家福", title(commentList, 1));
        ListView replyList = list(replies, R.id.list);
        assertEquals("", title(replyList, 0));
        assertEquals("成龙晒全家福", title(replyList, 4));
        // twenty replies fill two pages
        assertEquals("1/2", text(replies.getView(), R.id.page_indicator));

        // signed out of the comment service, a next page fails: the footer stops loading
        sdk.logOut();
        // After logOut the next page request fails. The footer returns to its idle prompt instead
        // of staying in a loading state, and a toast reports the failure.
        assertEquals("点击或上拉加载更多", loadMore(commentList));
        assertEquals("获取评论失败", ShadowToast.getTextOfLatestToast());
        assertEquals("点击或上拉加载更多", loadMore(replyList));
        assertEquals("获取回复失败", ShadowToast.getTextOfLatestToast());

        // signed in again, the next pull asks for the page that failed
        CyanCommentHelper.loginUser(app(), me);
        shadowOf(Looper.getMainLooper()).idle();
        // The indicator reaches 2/2 only if the failed attempt did not advance the page number, so
        // this pull asks for page 2 again.
        loadMore(replyList);
        assertEquals("2/2", text(replies.getView(), R.id.page_indicator));
    }

    /**
     * Uses only setUp's data: twenty comments of mine make two pages of ten, and twelve replies
     * make one full page plus a page of two.
     */
    @Test
    public void pagesJumpsAndOpensWhatMyCommentsAndTheRepliesAreAbout() {
        MyCommentActivity activity = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment comments = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.comment_pager + ":0");
        Fragment replies = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.comment_pager + ":1");
        View page = comments.getView();
        ListView commentList = list(comments, R.id.list_view);
        assertEquals(10, rows(commentList));
        assertEquals("1/2", text(page, R.id.tv_page));
        assertEquals("共20条", text(page, R.id.tv_count));

        // A page number far beyond the two that exist is refused with a toast, and no load is
        // made.
        page.findViewById(R.id.btn_jump).performClick();
        submitPopup("99999999999");
        assertEquals("请输入正确范围的页数", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.btn_jump).performClick();
        submitPopup("2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, rows(commentList));
        assertEquals("2/2", text(page, R.id.tv_page));

        ((com.obmetec.yulequan.modules.mine.fragment.CommentListFragment) comments).onRefresh();
        // Refreshing returns the list to page 1, so rows 0 to 4 are link_9, the picture set, the
        // star, the programme and the first article.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 is clicked without the header offset. Nothing is asserted about it; it only
        // must not disturb the clicks that follow.
        commentList.performItemClick(null, 0, 0);
        clickRow(commentList, 0);
        // The link_9 topic maps to no detail screen, so its row only shows a toast.
        assertEquals("链接有误", ShadowToast.getTextOfLatestToast());
        StringBuilder id = new StringBuilder();
        clickRow(commentList, 1);
        // Each prefixed source id opens its own detail screen, with the number after the prefix as
        // the item id: pic_2001 gives 2001, star_3001 gives 3001, v_7001 gives 7001 and news_1001
        // gives 1001.
        assertEquals(PicturesDetailActivity.class.getName(), nextStarted(activity, "picture", id));
        assertEquals("2001", id.toString());
        clickRow(commentList, 2);
        assertEquals(StarDetailActivity.class.getName(), nextStarted(activity, "star", id));
        assertEquals("3001", id.toString());
        clickRow(commentList, 3);
        assertEquals(MovieDetailActivity.class.getName(), nextStarted(activity, "movie", id));
        assertEquals("7001", id.toString());
        clickRow(commentList, 4);
        assertEquals(MsgsDetailActivity.class.getName(), nextStarted(activity, "msg", id));
        assertEquals("1001", id.toString());

        // replies to me: the total counts every reply, not one page
        View replyPage = replies.getView();
        ListView replyList = list(replies, R.id.list);
        assertEquals(10, rows(replyList));
        assertEquals("1/2", text(replyPage, R.id.page_indicator));
        // The count shows all twelve replies, while the list holds only the ten on the first page.
        assertEquals("共12条", text(replyPage, R.id.comment_count));
        // On this page the jump popup opens from the indicator's container rather than from a
        // button.
        replyPage.findViewById(R.id.page_indicator_container).performClick();
        submitPopup("2");
        shadowOf(Looper.getMainLooper()).idle();
        // Page 2 holds the 12 - 10 = 2 remaining replies.
        assertEquals(2, rows(replyList));
        replyList.performItemClick(null, 0, 0);
        clickRow(replyList, 0);
        assertEquals(MsgsDetailActivity.class.getName(), nextStarted(activity, "msg", id));
        assertEquals("1001", id.toString());
    }
}

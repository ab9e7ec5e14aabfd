/*
 * Drives the comment list screen against the local AppServer, with the Cyan comment SDK registered
 * in setUp. It reaches the screen as a user does, through the article screen's comment button.
 * Helpers read the list through the HeaderViewListAdapter that RKXListView puts around the comment
 * adapter; its last row is the load-more footer. write sends text through whichever comment popup
 * window was shown last. Waits of 700 ms of looper time let loading, paging and refresh finish.
 */
package com.obmetec.yulequan.modules.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alrinor.library.widgets.RKXListView;
import com.obmetec.yulequan.AppTestSupport;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.cyan.CyanCommentHelper;
import com.obmetec.yulequan.cyan.emoji.EmojiDrawable;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.message.widgets.CommentInputPopup;
import com.obmetec.yulequan.modules.mine.activity.LogonActivity;
import com.obmetec.yulequan.modules.mine.entities.User;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        CyanCommentHelper.registerCyan(app);
    }

    @After
    public void tearDown() {
        // Pairs with startServer in setUp.
        AppServer.stop();
    }

    private static User user() {
        User user = new User();
        user.userId = "comment_writer";
        user.nickname = "评论者";
        return user;
    }

    /** The article screen's comment button, as it hands the article on. */
    private CommentListActivity openFromArticle(String id) {
        // The article screen is opened and settled first. Its started intent carries the Msg that
        // the list screen is then built from.
        MsgsDetailActivity detail = MsgsDetailActivityTest.open(id);
        detail.findViewById(R.id.iv_comment).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        Msg msg = intent.getParcelableExtra("msg");
        // intentFor parcels the Msg again, and setClass points the intent at the list screen, so
        // the list gets the same extra a real launch gives.
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class,
                MsgsDetailActivityTest.intentFor(msg).setClass(app, CommentListActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static ListAdapter comments(CommentListActivity list) {
        // getWrappedAdapter leaves out header and footer rows, so counts and positions refer to
        // comments only.
        return ((HeaderViewListAdapter) ((RKXListView) list.findViewById(R.id.topic_listview)).getAdapter())
                .getWrappedAdapter();
    }

    private static View row(CommentListActivity list, int index) {
        return comments(list).getView(index, null, (RKXListView) list.findViewById(R.id.topic_listview));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void loadMore(RKXListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The footer is the header adapter's last position, and clicking it asks for the next
        // page.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    private static void write(String text) {
        // Reads the latest popup, so a tap must already have opened the input. setText followed by
        // send mimics typing and pressing send.
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) input.findViewById(R.id.input_field)).setText(text);
        input.findViewById(R.id.send_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsCommentsWithRepliesAndEmojiTakesRepliesRefreshesAndLoadsMore() throws Exception {
        CommentListActivity list = openFromArticle("1001");
        // With no comments yet the empty view shows load_nodata. A logged-out tap on the bottom
        // tip opens LogonActivity instead of the input.
        assertEquals(app.getString(R.string.load_nodata), ((TextView) list.findViewById(R.id.text)).getText().toString());
        list.findViewById(R.id.bottom_comment_tip).performClick();
        assertEquals(LogonActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        CyanCommentHelper.loginUser(app, user());
        shadowOf(Looper.getMainLooper()).idle();
        // Eleven comments, each with one emoji tag, are one more than a page. The list holds 10
        // and the footer counts 11.
        for (int i = 1; i <= 11; i++) {
            list.findViewById(R.id.bottom_comment_tip).performClick();
            write("第" + i + "条[/强]");
        }
        assertEquals(10, comments(list).getCount());
        assertEquals("11", ((TextView) list.findViewById(R.id.footerview_count)).getText().toString());
        View newest = row(list, 0);
        assertEquals("评论者", text(newest, R.id.nickname));
        TextView content = (TextView) newest.findViewById(R.id.content);
        // The text keeps the raw tag, and the emoji is exactly one EmojiDrawable span over it.
        assertEquals("第11条[/强]", content.getText().toString());
        assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), EmojiDrawable.class).length);

        // load more, then a reply to the newest comment shows under it
        RKXListView listView = (RKXListView) list.findViewById(R.id.topic_listview);
        loadMore(listView);
        assertEquals(11, comments(list).getCount());
        // The newest comment's id, kept to check that the reply carries it as its first quoted
        // comment.
        long replyTo = ((Comment) comments(list).getItem(0)).comment_id;
        newest.findViewById(R.id.reply_btn).performClick();
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The reply button puts the target's nickname into the popup's hint.
        assertEquals("回复:评论者", ((EditText) input.findViewById(R.id.input_field)).getHint().toString());
        write("同意");
        Comment reply = (Comment) comments(list).getItem(0);
        assertEquals("同意", reply.content);
        assertEquals(replyTo, reply.comments.get(0).comment_id);
        View replies = row(list, 0);
        TextView quoted = (TextView) ((android.widget.ListView) replies.findViewById(R.id.reply_list)).getAdapter()
                .getView(0, null, null).findViewById(R.id.cell_comment_reply_content);
        // A reply's row nests the quoted comment in reply_list, as nickname, full-width colon,
        // then the quoted text.
        assertTrue(quoted.getText().toString().startsWith("评论者：第11条[/强]"));
        assertEquals("12", ((TextView) list.findViewById(R.id.footerview_count)).getText().toString());

        // the reply reloaded the first page; the second follows it
        assertEquals(10, comments(list).getCount());
        loadMore(listView);
        assertEquals(12, comments(list).getCount());
        // A pull-down refresh drops the second page again, back to 10.
        listView.startRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(10, comments(list).getCount());

        // the article screen counts the same topic
        MsgsDetailActivity again = MsgsDetailActivityTest.open("1001");
        // A fresh article screen reads the same topic's count, so both screens agree at 12.
        assertEquals("12", ((TextView) again.findViewById(R.id.tv_commentCount)).getText().toString());
    }

    @Test
    public void aPlainCommentAfterAReplyIsNotSentAsAReply() {
        CommentListActivity list = openFromArticle("1001");
        // A one-element array lets the lambda record the reply id it is handed.
        final long[] sent = new long[1];
        CommentInputPopup popup = new CommentInputPopup(list, list.findViewById(R.id.bottom_input_container));
        popup.setListener((text, replyId) -> sent[0] = replyId);
        // A reply target is set first, then a plain hint as for a new comment. The send must then
        // go out with reply id 0.
        popup.setReplyTarget("评论者", 42);
        popup.setHint("写评论");
        popup.show();
        write("一条评论");
        assertEquals(0, sent[0]);
    }
}

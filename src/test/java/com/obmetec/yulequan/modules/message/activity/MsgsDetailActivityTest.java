/*
 * Exercises the article screen against the local AppServer. It covers loading the article into its
 * WebView, related articles, the image bridge and gallery save, and favourites kept both in
 * CollectDao and on the server. It also covers comment counts through Cyan, offline reading from
 * NewsDao, sharing and the back-to-top button. Each article is opened through open, which builds
 * the activity from a parcelled Msg and waits with AppTestSupport.settle; CommentListActivityTest
 * reuses these helpers. ShareSDK.testOutcome is static and chosen by the tests, so tearDown puts
 * it back to COMPLETE after each one.
 */
package com.obmetec.yulequan.modules.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.library.imageloader.CacheFiles;
import com.alrinor.library.widgets.LoadingDialog;
import com.obmetec.yulequan.AppTestSupport;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.app.RKApplication;
import com.obmetec.yulequan.cyan.CyanCommentHelper;
import com.obmetec.yulequan.db.CollectDao;
import com.obmetec.yulequan.db.NewsDao;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.message.widgets.PhotoPreviewDialog;
import com.obmetec.yulequan.modules.message.widgets.ShareDialog;
import com.obmetec.yulequan.modules.mine.activity.LogonActivity;
import com.obmetec.yulequan.modules.mine.entities.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import appserver.AppServer;
import cn.sharesdk.framework.ShareSDK;

@RunWith(RobolectricTestRunner.class)
public class MsgsDetailActivityTest {
    private AppServer server;
    private Application app;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        ShareSDK.testOutcome = ShareSDK.COMPLETE;
        AppServer.stop();
    }

    /** A Msg as a list row, a banner slide or a search result hands it on, sent through a Parcel. */
    static Intent intentFor(Msg msg) {
        // Writing then reading back through a Parcel runs writeToParcel and CREATOR as a real
        // launch does. setDataPosition(0) rewinds so the read starts at the first field.
        Parcel parcel = Parcel.obtain();
        msg.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return new Intent(RuntimeEnvironment.getApplication(), MsgsDetailActivity.class)
                .putExtra("msg", Msg.CREATOR.createFromParcel(parcel));
    }

    static MsgsDetailActivity open(String id) {
        // Only the id is set, so the screen must load everything else itself, or show its empty
        // state for an unknown id.
        Msg msg = new Msg();
        msg.id = id;
        return open(intentFor(msg));
    }

    static MsgsDetailActivity open(Intent intent) {
        MsgsDetailActivity detail = Robolectric.buildActivity(MsgsDetailActivity.class, intent).setup().get();
        // setup takes the activity to resumed, and settle waits for background loads to deliver
        // before the test reads views.
        AppTestSupport.settle();
        return detail;
    }

    private static String text(MsgsDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static String page(MsgsDetailActivity detail) {
        // The article HTML is the data of the last loadDataWithBaseURL call, not a loaded URL.
        return shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    private static int iconOf(ImageView view) {
        // Compares icons by the resource id the drawable was created from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static User user() {
        User user = new User();
        user.userId = "news_reader";
        user.nickname = "读新闻的人";
        return user;
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // A down and, 50 ms later, an up at (5, 5) inside the view, for views that react to touch
        // rather than to performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void showsTheArticleAndOpensARelatedOne() throws Exception {
        MsgsDetailActivity detail = open("1002");
        assertEquals(server.message.article("1002").getString("title"), text(detail, R.id.topic_title));
        assertEquals("1小时前", text(detail, R.id.create_time));
        assertEquals("阅读：" + server.message.article("1002").getInt("hits"), text(detail, R.id.views));
        assertEquals("腾讯娱乐", text(detail, R.id.source));
        // The page fills the template's #body# placeholder with the article. It rewrites each img
        // so a tap calls window.obj.imageLoad with the absolute image URL, and adds a hidden
        // embed.
        String page = page(detail);
        assertTrue(page.contains("据悉，"));
        assertFalse(page.contains("#body#"));
        assertTrue(page.contains("<img onClick=\"window.obj.imageLoad(this.src)\" src=\"" + AppServer.ROOT + "img/news_1002_1.jpg\""));
        assertTrue(page.contains("<embed style=\"display:none\""));
        assertTrue(detail.findViewById(R.id.share).isEnabled());

        // Related articles appear only after a delayed load, and 1100 ms of looper time lets it
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ListView related = (ListView) detail.findViewById(R.id.relate_list);
        assertTrue(related.isShown());
        assertEquals(3, related.getAdapter().getCount());
        Msg next = (Msg) related.getAdapter().getItem(0);
        assertEquals("1003", next.id);
        // Opening a related article starts a new detail screen for it and finishes this one.
        related.performItemClick(null, 0, 0);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals("1003", ((Msg) intent.getParcelableExtra("msg")).id);
        assertTrue(detail.isFinishing());
        MsgsDetailActivity relatedDetail = open(intent);
        assertEquals(next.title, text(relatedDetail, R.id.topic_title));

        // an unknown article says there is nothing, with favourite and share off
        MsgsDetailActivity missing = open("9999");
        assertFalse(missing.findViewById(R.id.share).isEnabled());
        assertEquals(app.getString(R.string.load_nodata), text(missing, R.id.text));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes files as a device does: null for a broken one
    public void aTappedImageShowsLargeAndIsSavedToTheGallery() throws Exception {
        MsgsDetailActivity detail = open("1001");
        String url = AppServer.ROOT + "img/news_1001_1.jpg";
        // The JavaScript interface registered as "obj" is what the rewritten img onClick calls;
        // the test calls it directly.
        ImageJsBridge bridge = (ImageJsBridge) shadowOf((WebView) detail.findViewById(R.id.webview))
                .getJavascriptInterface("obj");
        bridge.imageLoad(url);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof PhotoPreviewDialog && preview.isShowing());

        // Saving works from the image cache, so the test waits until the download has written the
        // cached file.
        AppTestSupport.waitFor(() -> new File(CacheFiles.getCachePath(url, app)).exists());
        preview.findViewById(R.id.save_to_gallery).performClick();
        assertEquals("图片已复制到系统相册", ShadowToast.getTextOfLatestToast());
        // The save inserts into the external images collection through the content resolver.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());

        // a cached file that is cut short saves nothing, and says nothing was saved
        Files.write(new File(CacheFiles.getCachePath(url, app)).toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8});
        int toasts = ShadowToast.shownToastCount();
        preview.findViewById(R.id.save_to_gallery).performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());

        // A tap on the photo closes the preview.
        tap(preview.findViewById(R.id.preview_photo));
        assertFalse(preview.isShowing());
    }

    @Test
    public void favouriteNeedsLoginAndNetworkThenAddsAndTakesBackTheArticle() throws Exception {
        MsgsDetailActivity detail = open("1001");
        ImageView favorite = (ImageView) detail.findViewById(R.id.favorite);
        // The login check comes first: with no current user the tap only toasts.
        favorite.performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        ((RKApplication) app).setCurrentUser(user());
        favorite.performClick();
        // The icon switches to collected before the request answers, and the button stays disabled
        // until it does.
        assertEquals(R.drawable.action_thread_collect, iconOf(favorite));
        assertFalse(favorite.isEnabled());
        AppTestSupport.settle();
        assertTrue(favorite.isEnabled());
        Toast toast = ShadowToast.getLatestToast();
        // The success toast uses a custom view, so its text is read from R.id.message.
        assertEquals("收藏成功", ((TextView) toast.getView().findViewById(R.id.message)).getText().toString());
        // One favourite lands in two places: a local CollectDao row tagged with module "资讯", and
        // the server's list for the user.
        assertTrue(CollectDao.isCollected("1001", "news_reader"));
        assertEquals("资讯", CollectDao.queryByUser("news_reader").get(0).module);
        assertEquals("1001", server.user.favorites.get("news_reader").get(0).getString("id"));

        // the next visit shows it collected, and takes it back
        detail.finish();
        detail = open("1001");
        favorite = (ImageView) detail.findViewById(R.id.favorite);
        // A new screen for the same article and user reads the collected state back.
        assertEquals(R.drawable.action_thread_collect, iconOf(favorite));
        favorite.performClick();
        AppTestSupport.settle();
        assertEquals(R.drawable.action_thread_uncollect, iconOf(favorite));
        assertFalse(CollectDao.isCollected("1001", "news_reader"));
        assertTrue(server.user.favorites.get("news_reader").isEmpty());

        // With no active network the tap toasts "网络异常" instead of sending.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        favorite.performClick();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedFavouriteLeavesTheArticleAsItWasAndTheButtonUsable() throws Exception {
        ((RKApplication) app).setCurrentUser(user());
        MsgsDetailActivity detail = open("1001");
        ImageView favorite = (ImageView) detail.findViewById(R.id.favorite);
        // Stopping the server after the screen has loaded makes only the favourite request fail.
        AppServer.stop();
        favorite.performClick();
        AppTestSupport.settle();
        assertEquals("收藏失败", ShadowToast.getTextOfLatestToast());
        assertTrue(favorite.isEnabled());
        // The optimistic icon goes back to uncollected, and nothing is stored locally.
        assertEquals(R.drawable.action_thread_uncollect, iconOf(favorite));
        assertFalse(CollectDao.isCollected("1001", "news_reader"));
    }

    @Test
    public void showsTheCommentCountWritesACommentAfterLoginAndOpensTheList() throws Exception {
        MsgsDetailActivity detail = open("1001");
        assertTrue(detail.findViewById(R.id.comment_container).isShown());
        // The count starts at "0" for an article whose topic has no comments.
        assertEquals("0", text(detail, R.id.tv_commentCount));

        detail.findViewById(R.id.tv_input).performClick();
        // While logged out, the input opens LogonActivity instead of the popup.
        assertEquals(LogonActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        CyanCommentHelper.loginUser(app, user());
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.tv_input).performClick();
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) input.findViewById(R.id.input_field)).setText("写得好");
        input.findViewById(R.id.send_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // A successful send toasts and raises the shown count at once.
        assertEquals("1", text(detail, R.id.tv_commentCount));

        detail.findViewById(R.id.iv_comment).performClick();
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), list.getComponent().getClassName());
        // The comment list gets the article's Msg so it shows the same topic.
        assertEquals("1001", ((Msg) list.getParcelableExtra("msg")).id);

        // a closed article screen no longer takes the topic's count
        ActivityController<MsgsDetailActivity> closed =
                Robolectric.buildActivity(MsgsDetailActivity.class, intentFor((Msg) list.getParcelableExtra("msg"))).setup();
        AppTestSupport.settle();
        closed.pause().stop().destroy();
        // Text plus reply id 0, the id a plain comment is sent with in CommentListActivityTest.
        detail.onSubmit("再写一条", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", text(detail, R.id.tv_commentCount));
        assertEquals("1", text(closed.get(), R.id.tv_commentCount));
    }

    @Test
    public void aStoredArticleOpensWithoutTheServerUnderTheSameCommentTopic() throws Exception {
        Msg row = new Msg();
        row.id = "1001";
        row.catid = "1";
        row.title = server.message.article("1001").getString("title");
        ArrayList<Msg> rows = new ArrayList<Msg>();
        rows.add(row);
        // Stores the row as news of category "1" in the background, and waitFor polls until
        // hasNews sees it.
        NewsDao.saveNewsAsync(rows, new ArrayList<Msg>(), "1");
        AppTestSupport.waitFor(() -> NewsDao.hasNews("1"));
        MsgsDetailActivity detail = open("1001");
        CyanCommentHelper.loginUser(app, user());
        shadowOf(Looper.getMainLooper()).idle();
        // Commenting while online gives the topic one comment, and by now the article body has
        // been stored as well.
        detail.onSubmit("第一条评论", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", text(detail, R.id.tv_commentCount));
        assertTrue(NewsDao.hasBody("1001"));

        AppServer.stop();
        // With the server gone, the title and body come from storage. The count still reads "1",
        // so the stored article keeps the same comment topic.
        MsgsDetailActivity stored = open("1001");
        assertEquals(row.title, text(stored, R.id.topic_title));
        assertTrue(page(stored).contains("据悉，"));
        assertEquals("1", text(stored, R.id.tv_commentCount));
    }

    @Test
    public void sharesToAPlatformAndClosesTheSpinnerOnEveryOutcome() throws Exception {
        MsgsDetailActivity detail = open("1001");
        // Share opens a ShareDialog sheet, and choosing a platform closes the sheet.
        detail.findViewById(R.id.share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareDialog && sheet.isShowing());
        sheet.findViewById(R.id.sina_button).performClick();
        assertFalse(sheet.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // With testOutcome at COMPLETE the share succeeds, and no loading dialog may stay up
        // afterwards.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(loadingShown());

        // ERROR makes the next share fail, and the spinner must close on this path too.
        ShareSDK.testOutcome = ShareSDK.ERROR;
        detail.findViewById(R.id.share).performClick();
        sheet.findViewById(R.id.wechat_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertFalse(loadingShown());
    }

    private static boolean loadingShown() {
        // ShadowDialog lists every dialog shown so far, closed ones included, so only a
        // LoadingDialog still showing counts.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LoadingDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void backToTopAppearsOnALongArticleAndScrollsUp() throws Exception {
        MsgsDetailActivity detail = open("1001");
        View button = detail.findViewById(R.id.back_to_top);
        // Hidden while the view is at the top.
        assertFalse(button.isShown());
        View scroll = detail.findViewById(R.id.scroll_view);
        // A WebView five times the scroll view's height gives room to scroll. requestLayout and
        // idle apply the new height before scrolling.
        detail.findViewById(R.id.webview).setMinimumHeight(scroll.getHeight() * 5);
        scroll.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling down two scroll-view heights shows the button, and a click returns to the top
        // and hides it.
        scroll.scrollTo(0, scroll.getHeight() * 2);
        assertTrue(button.isShown());
        button.performClick();
        assertEquals(0, scroll.getScrollY());
        assertFalse(button.isShown());
    }
}

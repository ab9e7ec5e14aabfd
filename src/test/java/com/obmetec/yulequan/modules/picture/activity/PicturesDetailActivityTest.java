/*
 * Opens the picture gallery from the pictures tab of the home screen against a local AppServer. It
 * then checks the photo pager, counter, captions, bar toggling, saving to the media store,
 * favourites, comments, sharing, retry, empty or partial sets, the cached reopen and stray
 * touches. tapSet goes through a real list tap and rebuilds the "picture" extra through a Parcel.
 * open builds the activity and settles; openShown also waits until the page counter has text. The
 * set field is the server's own JSON for the first set of column "11", so expectations come from
 * the data the server sends. Editing it before a tap changes what the gallery gets.
 */
package com.obmetec.yulequan.modules.picture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.library.imageloader.CacheFiles;
import com.alrinor.library.widgets.RKXListView;
import com.alrinor.library.widgets.photoview.PhotoView;
import com.obmetec.yulequan.AppTestSupport;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.app.RKApplication;
import com.obmetec.yulequan.cyan.CyanCommentHelper;
import com.obmetec.yulequan.db.CollectDao;
import com.obmetec.yulequan.db.NewsDao;
import com.obmetec.yulequan.modules.message.activity.CommentListActivity;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.message.widgets.ShareDialog;
import com.obmetec.yulequan.modules.mine.activity.LogonActivity;
import com.obmetec.yulequan.modules.mine.entities.User;
import com.obmetec.yulequan.modules.picture.fragment.PictureFragmentTest;
import com.obmetec.yulequan.widgets.ConfirmDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PicturesDetailActivityTest {
    private AppServer server;
    private Application app;
    private Intent homeIntent;
    /** the first set of the first column, as the server has it */
    private JSONObject set;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        homeIntent = AppTestSupport.launch();
        set = server.picture.column("11").get(0);
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    private Intent tapFirstSet() {
        return tapSet(0);
    }

    /** Taps a set of the pictures tab's first column; answers the gallery's intent, its extra sent through a Parcel. */
    private Intent tapSet(int index) {
        RKXListView list = PictureFragmentTest.openPicturesTab(homeIntent);
        // The list is tapped only after column "11" has ten stored items, so the index points at
        // the intended set.
        AppTestSupport.waitFor(() -> NewsDao.queryLatestNews("11").size() == 10);
        // Positions count the list's header views, so index 0 is the first set after them.
        list.performItemClick(null, list.getHeaderViewsCount() + index, index);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        ((Msg) intent.getParcelableExtra("picture")).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return intent.putExtra("picture", Msg.CREATOR.createFromParcel(parcel));
    }

    private PicturesDetailActivity open(Intent intent) {
        PicturesDetailActivity gallery = Robolectric.buildActivity(PicturesDetailActivity.class, intent).setup().get();
        AppTestSupport.settle();
        return gallery;
    }

    /** Opens the gallery and waits until it shows its photos. */
    private PicturesDetailActivity openShown(Intent intent) {
        PicturesDetailActivity gallery = open(intent);
        // The counter gets text only once the photos are loaded, so empty text means not yet
        // shown. The 100ms idle lets delayed main-looper work finish.
        AppTestSupport.waitFor(() -> text(gallery, R.id.page_counter).length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return gallery;
    }

    private static String text(PicturesDetailActivity gallery, int id) {
        return ((TextView) gallery.findViewById(id)).getText().toString();
    }

    private static String caption(JSONObject set, int index) throws Exception {
        // Captions are compared with HTML tags removed and trimmed, e.g. "<p> A </p>" becomes "A".
        return set.getJSONArray("images").getJSONObject(index).getString("alt").replaceAll("<[^>]*>", "").trim();
    }

    private static int iconOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void tap(View view) {
        // A down and an up 50ms apart at the same point count as a tap, not a long press.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** A one-finger event whose pointer has the given id. */
    private static MotionEvent touch(int action, int pointerId, float x) {
        MotionEvent.PointerProperties finger = new MotionEvent.PointerProperties();
        finger.id = pointerId;
        MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
        at.x = x;
        at.y = 5;
        long t = SystemClock.uptimeMillis();
        // One pointer with the given id; the remaining arguments are meta state 0, button state 0,
        // x and y precision 1, device id 0, edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(t, t, action, 1, new MotionEvent.PointerProperties[] {finger},
                new MotionEvent.PointerCoords[] {at}, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The comment popup is the gallery's own; its views are reached through its fields. */
    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so the field has to be declared
        // there and not in a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** A media store that takes no picture, as a full or refused storage. */
    public static class RefusingMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A null Uri from insert is the refusal that the gallery must report as a failed save.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static User user() {
        User user = new User();
        // This id is the one CollectDao is later queried with.
        user.userId = "picture_tester";
        user.nickname = "看图的人";
        return user;
    }

    @Test
    public void showsThePhotosWithCounterTitleAndCaptionSwipesTapsAndGoesBack() throws Exception {
        PicturesDetailActivity gallery = openShown(tapFirstSet());
        int count = set.getJSONArray("images").length();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.picture_pager);
        assertEquals(count, pager.getAdapter().getCount());
        assertEquals("1/" + count, text(gallery, R.id.page_counter));
        assertEquals(set.getString("title"), text(gallery, R.id.text_title));
        assertEquals(caption(set, 0), text(gallery, R.id.description));

        // Item 2 is the third photo, so the counter reads "3/count" and the caption is the one at
        // index 2.
        pager.setCurrentItem(2);
        assertEquals("3/" + count, text(gallery, R.id.page_counter));
        assertEquals(caption(set, 2), text(gallery, R.id.description));

        // A first tap on the photo hides both bars and a second shows them again.
        tap(pager.getChildAt(0));
        assertFalse(gallery.findViewById(R.id.top_bar).isShown());
        assertFalse(gallery.findViewById(R.id.bottom_bar).isShown());
        tap(pager.getChildAt(0));
        assertTrue(gallery.findViewById(R.id.top_bar).isShown());
        assertTrue(gallery.findViewById(R.id.bottom_bar).isShown());

        gallery.findViewById(R.id.btn_back).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void savesALongPressedPhotoToTheSystemGalleryAndSaysWhenItFails() throws Exception {
        PicturesDetailActivity gallery = openShown(tapFirstSet());
        String url = set.getJSONArray("images").getJSONObject(0).getString("url");
        // The save is tried only once the photo's file for its URL exists in the image cache.
        File cached = new File(CacheFiles.getCachePath(url, app));
        AppTestSupport.waitFor(cached::exists);
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.picture_pager);
        PhotoView photo = (PhotoView) pager.getChildAt(0);

        photo.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());
        assertEquals("保存图片：" + url, ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("图片已复制到系统相册", ShadowToast.getTextOfLatestToast());
        // The save inserts into the media store's external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());

        // a media store that takes nothing
        Robolectric.buildContentProvider(RefusingMediaStore.class).create(MediaStore.AUTHORITY);
        photo.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteNeedsLoginThenAddsAndTakesBackTheSet() throws Exception {
        Intent intent = tapFirstSet();
        PicturesDetailActivity gallery = openShown(intent);
        ImageView favorite = (ImageView) gallery.findViewById(R.id.btn_favorite);
        favorite.performClick();
        // With no current user, a tap only asks for login.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // logged in while the gallery is open
        ((RKApplication) app).setCurrentUser(user());
        favorite.performClick();
        // The icon switches to collected at once, before the request settles; after settle the
        // button is enabled again.
        assertEquals(R.drawable.icon_collected, iconOf(favorite));
        AppTestSupport.settle();
        assertTrue(favorite.isEnabled());
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("收藏成功", ((TextView) toast.getView().findViewById(R.id.message)).getText().toString());
        assertEquals(R.mipmap.ic_collectsuccess, iconOf((ImageView) toast.getView().findViewById(R.id.flag)));
        // The favourite is stored locally by set id and user id.
        assertTrue(CollectDao.isCollected(set.getString("id"), "picture_tester"));

        // it stays a favourite on the next visit, and is taken back there
        gallery.finish();
        // The same intent reopens the gallery, and the collected icon comes from the stored
        // favourite.
        gallery = openShown(intent);
        favorite = (ImageView) gallery.findViewById(R.id.btn_favorite);
        assertEquals(R.drawable.icon_collected, iconOf(favorite));
        favorite.performClick();
        AppTestSupport.settle();
        toast = ShadowToast.getLatestToast();
        assertNotEquals("收藏成功", ((TextView) toast.getView().findViewById(R.id.message)).getText().toString());
        assertEquals(R.mipmap.ic_uncollectsuccess, iconOf((ImageView) toast.getView().findViewById(R.id.flag)));
        assertEquals(R.drawable.icon_collect, iconOf(favorite));
        assertFalse(CollectDao.isCollected(set.getString("id"), "picture_tester"));
    }

    @Test
    public void aFailedFavouriteLeavesTheSetAsItWasAndTheButtonUsable() throws Exception {
        ((RKApplication) app).setCurrentUser(user());
        PicturesDetailActivity gallery = openShown(tapFirstSet());
        ImageView favorite = (ImageView) gallery.findViewById(R.id.btn_favorite);
        // With the set removed from the server, the favourite request fails: the icon stays
        // uncollected, nothing is stored, and the button is usable again.
        server.picture.sets.remove(set.getString("id"));
        favorite.performClick();
        AppTestSupport.settle();
        assertEquals("收藏失败", ShadowToast.getTextOfLatestToast());
        assertTrue(favorite.isEnabled());
        assertEquals(R.drawable.icon_collect, iconOf(favorite));
        assertFalse(CollectDao.isCollected(set.getString("id"), "picture_tester"));
    }

    @Test
    public void showsTheCommentCountWritesACommentAfterLoginAndOpensTheList() throws Exception {
        PicturesDetailActivity gallery = openShown(tapFirstSet());
        assertTrue(gallery.findViewById(R.id.share_bar).isShown());
        assertEquals("0", text(gallery, R.id.text_comment_count));

        // Without a comment login, the share button opens LogonActivity instead of the comment
        // input.
        gallery.findViewById(R.id.btn_share).performClick();
        assertEquals(LogonActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // After the comment login, the same button opens the comment popup. Its input is reached
        // through the gallery's commentPopup field and then the popup's contentView.
        CyanCommentHelper.loginUser(app, user());
        shadowOf(Looper.getMainLooper()).idle();
        gallery.findViewById(R.id.btn_share).performClick();
        View input = (View) field(field(gallery, "commentPopup"), "contentView");
        ((EditText) input.findViewById(R.id.input_field)).setText("这组真好看");
        input.findViewById(R.id.send_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One sent comment raises the count from "0" to "1".
        assertEquals("1", text(gallery, R.id.text_comment_count));

        gallery.findViewById(R.id.btn_comment).performClick();
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), list.getComponent().getClassName());
        // The comment list gets the set as a Msg carrying the same id.
        assertEquals(set.getString("id"), ((Msg) list.getParcelableExtra("msg")).id);
    }

    @Test
    public void sharesTheSetThroughTheShareDialog() {
        PicturesDetailActivity gallery = openShown(tapFirstSet());
        gallery.findViewById(R.id.btn_submenu).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        // Choosing a share target closes the share dialog and shows the success toast; the loading
        // dialog shown while sharing must be closed too.
        dialog.findViewById(R.id.sina_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // the "正在分享" spinner is closed with the share
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof com.alrinor.library.widgets.LoadingDialog && shown.isShowing());
        }
    }

    @Test
    public void retryAfterAFailedLoadShowsThePhotos() throws Exception {
        Intent intent = tapFirstSet();
        // Status 0 makes the load fail, so the retry view shows instead of the pager.
        server.picture.status = 0;
        PicturesDetailActivity gallery = open(intent);
        View retry = gallery.findViewById(R.id.retry);
        assertTrue(retry.isShown());

        server.picture.status = 1;
        retry.performClick();
        AppTestSupport.settle();
        AppTestSupport.waitFor(() -> text(gallery, R.id.page_counter).length() > 0);
        // After the retry the counter covers the full image count.
        assertEquals("1/" + set.getJSONArray("images").length(), text(gallery, R.id.page_counter));
        assertTrue(gallery.findViewById(R.id.picture_pager).isShown());
    }

    @Test
    public void anEmptySetAFailedCoverAndAPhotoWithoutCaptionShowWhatTheyHave() throws Exception {
        // the first photo can't be had: the gallery still shows the set
        JSONArray broken = new JSONArray(set.getJSONArray("images").toString());
        // The first photo points at a file the server doesn't have and the second loses its
        // caption, yet the counter still counts every photo.
        broken.getJSONObject(0).put("url", AppServer.ROOT + "missing.jpg");
        broken.getJSONObject(1).put("alt", "");
        set.put("images", broken);
        PicturesDetailActivity gallery = openShown(tapFirstSet());
        assertEquals("1/" + broken.length(), text(gallery, R.id.page_counter));

        // a photo without caption shows none
        ((ViewPager) gallery.findViewById(R.id.picture_pager)).setCurrentItem(1);
        assertEquals("", text(gallery, R.id.description));

        // The column's second set is given no images, and the gallery then shows "暂无数据" in its
        // load view.
        server.picture.column("11").get(1).put("images", new JSONArray());
        gallery = open(tapSet(1));
        assertEquals("暂无数据", ((TextView) gallery.findViewById(R.id.load_view).findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void aViewedSetKeepsItsTileAndReopensFromTheCacheWithItsTopicAndPageUrl() throws Exception {
        Intent intent = tapFirstSet();
        // Opening and closing the gallery once stores the set's thumb and image count on its list
        // tile.
        openShown(intent).finish();
        Msg tile = null;
        for (Msg m : NewsDao.queryLatestNews("11")) {
            if (m.id.equals(set.getString("id"))) {
                tile = m;
            }
        }
        assertEquals(set.getString("thumb"), tile.imageUrl);
        assertEquals(set.getJSONArray("images").length(), tile.iconCount);

        // With the server failing, the second open still shows the full counter, so the set is
        // read from the cache.
        server.picture.status = 0;
        PicturesDetailActivity gallery = openShown(intent);
        assertEquals("1/" + set.getJSONArray("images").length(), text(gallery, R.id.page_counter));
        gallery.findViewById(R.id.btn_comment).performClick();
        Msg picture = (Msg) shadowOf(app).getNextStartedActivity().getParcelableExtra("msg");
        // The Msg passed to the comment list has type "pic" and a page URL made of AppServer.ROOT,
        // "picture/", the set id and ".html".
        assertEquals("pic", picture.type);
        assertEquals(AppServer.ROOT + "picture/" + set.getString("id") + ".html", picture.url);
    }

    @Test
    public void aTouchThePagerLostTrackOfIsDroppedAndTheGalleryStaysUsable() throws Exception {
        PicturesDetailActivity gallery = openShown(tapFirstSet());
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.picture_pager);
        // the first finger went down while the photo held the touch, and only a second one moves on
        pager.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 300));
        assertFalse(pager.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 1, 200)));
        pager.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 300));
        pager.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 1, 200));

        // Afterwards the pager still turns: item 1 shows "2/count".
        pager.setCurrentItem(1);
        assertEquals("2/" + set.getJSONArray("images").length(), text(gallery, R.id.page_counter));
    }
}

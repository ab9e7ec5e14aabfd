/*
 * Checks the Mine tab against the local server. It covers the logged-out and logged-in layouts and
 * what each bar opens. It also covers favourites synced into the local database at login, logout
 * clearing the saved login, and offline reading that fills the news cache column by column.
 * Finally it checks the push and no-image switches. Only the switch test registers this instance
 * with EventBus, so onLoadIcon collects events posted under tag_loadicon there and nowhere else.
 */
package com.obmetec.yulequan.modules.mine.fragment;

import static com.obmetec.yulequan.modules.mine.MineTestSupport.app;
import static com.obmetec.yulequan.modules.mine.MineTestSupport.host;
import static com.obmetec.yulequan.modules.mine.MineTestSupport.loginSeedUser;
import static com.obmetec.yulequan.modules.mine.MineTestSupport.nextStarted;
import static com.obmetec.yulequan.modules.mine.MineTestSupport.serverFavorites;
import static com.obmetec.yulequan.modules.mine.MineTestSupport.text;
import static com.obmetec.yulequan.modules.mine.MineTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.galtator.switchbutton.SwitchButton;
import com.obmetec.yulequan.AppTestSupport;
import com.obmetec.yulequan.HomeActivity;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.db.CollectDao;
import com.obmetec.yulequan.db.NewsDao;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.mine.activity.LogonActivity;
import com.obmetec.yulequan.modules.mine.activity.MoreSettingActivity;
import com.obmetec.yulequan.modules.mine.activity.MyCollectActivity;
import com.obmetec.yulequan.modules.mine.activity.MyCommentActivity;
import com.obmetec.yulequan.modules.mine.activity.UserActivity;
import com.obmetec.yulequan.modules.movie.entities.MovieEvent;
import com.obmetec.yulequan.setting.AppSettings;
import com.obmetec.yulequan.setting.UserPreferences;
import com.telrono.libbaidupush.PushPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private AppServer server;
    /**
     * Filled by onLoadIcon while this test instance is registered on the default EventBus.
     */
    private final List<MovieEvent> loadIconEvents = new ArrayList<MovieEvent>();

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    @Subscriber(tag = "tag_loadicon")
    private void onLoadIcon(MovieEvent event) {
        loadIconEvents.add(event);
    }

    /**
     * isShown is true only if the view and all its ancestors are visible, so a bar inside a hidden
     * container counts as hidden.
     */
    private static void assertShown(View page, boolean shown, int... ids) {
        for (int id : ids) {
            assertEquals(shown, page.findViewById(id).isShown());
        }
    }

    @Test
    public void theMineTabShowsTheLoggedOutAndLoggedInLookAndOpensLoginOrProfile() {
        // Starts the home screen the way the app launches it, then selects the Mine tab in the
        // bottom bar.
        Intent homeIntent = AppTestSupport.launch();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        AppTestSupport.settle();
        ((RadioGroup) home.findViewById(R.id.main_bottom_radio_group)).check(R.id.main_bottom_radio_mine);
        View page = home.getSupportFragmentManager().findFragmentById(R.id.main_tab_mine).getView();
        assertTrue(page.isShown());

        assertEquals("未登录，点击头像登录", text(page, R.id.user_nickname));
        assertShown(page, true, R.id.me_login_bar, R.id.offline_reading_bar);
        assertShown(page, false, R.id.my_favorites_bar, R.id.my_comments_bar, R.id.more_settings_bar, R.id.logout_button);
        page.findViewById(R.id.user_avatar).performClick();
        assertEquals(LogonActivity.class.getName(), nextStarted());

        // Logging in updates the page already on screen, without recreating the fragment.
        loginSeedUser();
        assertEquals("娱乐达人", text(page, R.id.user_nickname));
        assertShown(page, false, R.id.me_login_bar);
        assertShown(page, true, R.id.my_favorites_bar, R.id.my_comments_bar, R.id.more_settings_bar, R.id.logout_button);
        int[] bars = { R.id.user_avatar, R.id.my_favorites_bar, R.id.my_comments_bar, R.id.more_settings_bar };
        Class<?>[] screens = { UserActivity.class, MyCollectActivity.class, MyCommentActivity.class, MoreSettingActivity.class };
        // Each bar opens its own screen, in array order: avatar to profile, then favourites,
        // comments and settings.
        for (int i = 0; i < bars.length; i++) {
            page.findViewById(bars[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted());
        }
    }

    @Test
    public void syncsTheFavouritesAfterLoginAndLogsOut() throws Exception {
        // Puts three favourites on the server for user 101, to be fetched at login.
        serverFavorites(server, "101", 3);
        View page = host(new MineFragment()).getView();
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        type(logon, R.id.f_more_sett_account_input, "13800000001");
        type(logon, R.id.f_more_sett_login_password_input, "123456");
        // Login sends the form and then syncs favourites; settle waits for both before the toast
        // is read.
        logon.findViewById(R.id.f_more_sett_loginbutton).performClick();
        AppTestSupport.settle();
        assertEquals("同步成功", ShadowToast.getTextOfLatestToast());
        assertEquals("娱乐达人", text(page, R.id.user_nickname));
        JSONObject first = server.user.favorites.get("101").get(0);
        // The first server favourite is now in the local database under user 101.
        assertTrue(CollectDao.isCollected(first.getString("id"), "101"));

        // Logout clears the current user, the saved user id and auto login, and redraws the page
        // in its logged-out form.
        page.findViewById(R.id.logout_button).performClick();
        assertNull(app().getCurrentUser());
        assertEquals("未登录，点击头像登录", text(page, R.id.user_nickname));
        assertShown(page, true, R.id.me_login_bar);
        UserPreferences prefs = UserPreferences.create(app());
        assertFalse(prefs.isAutoLogin());
        assertEquals("", prefs.getUserId());
    }

    /**
     * Starts offline reading and waits for one of its two closing toasts. While it runs, the bar
     * is disabled and the progress bar is shown.
     */
    private View syncOffline() {
        View page = host(new MineFragment()).getView();
        page.findViewById(R.id.offline_reading_bar).performClick();
        assertFalse(page.findViewById(R.id.offline_reading_bar).isEnabled());
        assertShown(page, true, R.id.sync_progress_bar);
        AppTestSupport.settle();
        // Either toast ends the wait, so each caller asserts which one it got.
        AppTestSupport.waitFor(() -> "离线数据完成".equals(ShadowToast.getTextOfLatestToast())
                || "离线数据失败".equals(ShadowToast.getTextOfLatestToast()));
        return page;
    }

    /** The ids of a column's articles in the cache, each checked to be filed under that column. */
    private static Set<String> stored(String catid) {
        // Joins a column's latest and slide articles; an article found in both counts once in the
        // set.
        List<Msg> rows = new ArrayList<Msg>(NewsDao.queryLatestNews(catid));
        rows.addAll(NewsDao.querySlideNews(catid));
        Set<String> ids = new HashSet<String>();
        for (Msg msg : rows) {
            assertEquals(catid, msg.catid);
            ids.add(msg.id);
        }
        return ids;
    }

    @Test
    public void offlineReadingStoresEveryColumnWithProgressForReadingLater() throws Exception {
        View page = syncOffline();
        assertEquals("离线数据完成", ShadowToast.getTextOfLatestToast());
        // Column 3 should hold five articles and column 2 eight once the writes are done; waitFor
        // keeps checking until they are.
        AppTestSupport.waitFor(() -> stored("3").size() == 5 && stored("2").size() == 8);
        assertEquals(3, NewsDao.querySlideNews("1").size());
        Msg article = NewsDao.getNews("1001");
        // The cached body must equal the server's body with its %ROOT% placeholder replaced by the
        // server root.
        assertEquals(server.message.article("1001").getString("content").replace("%ROOT%", AppServer.ROOT),
                article.content);

        // One second later the progress bar is hidden and the bar is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertShown(page, false, R.id.sync_progress_bar);
        assertTrue(page.findViewById(R.id.offline_reading_bar).isEnabled());
    }

    @Test
    public void offlineReadingGoesOnPastAnEmptyColumn() throws Exception {
        // Removes every column 3 article from the server, so that column comes back empty.
        for (Iterator<JSONObject> it = server.message.articles.iterator(); it.hasNext(); ) {
            if (it.next().getString("catid").equals("3")) {
                it.remove();
            }
        }
        syncOffline();
        assertEquals("离线数据完成", ShadowToast.getTextOfLatestToast());
        AppTestSupport.waitFor(() -> stored("2").size() == 8);
        // Column 2 being filled while column 3 stays empty shows that the sync continued past the
        // empty column.
        assertTrue(stored("3").isEmpty());
    }

    @Test
    public void thePushAndNoImageSwitchesSaveTheSettingAndRedrawTheLists() {
        // Registered so that the switch's event reaches onLoadIcon.
        EventBus.getDefault().register(this);
        View page = host(new MineFragment()).getView();
        PushPrefs push = PushPrefs.getInstance(app());
        CompoundButton pushSwitch = (CompoundButton) page.findViewById(R.id.btn_push);
        assertTrue(pushSwitch.isChecked());
        // Turning push off clears both the need-push and bound flags; turning it back on sets both
        // again.
        pushSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(push.isNeedPush());
        assertFalse(push.isPushBinded());
        pushSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(push.isNeedPush());
        assertTrue(push.isPushBinded());

        // the no-image switch, dragged from off to on
        SwitchButton iconSwitch = (SwitchButton) page.findViewById(R.id.btn_loadicon);
        // Lays the switch out at 200 by 100 so the touch points fall inside it. The drag runs at
        // mid height from x 20, through 120, to 190.
        iconSwitch.layout(0, 0, 200, 100);
        long t = SystemClock.uptimeMillis();
        iconSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 50, 0));
        iconSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 50, 0));
        iconSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 190, 50, 0));
        assertTrue(iconSwitch.isChecked());
        assertTrue(AppSettings.getInstance(app()).isDataSaver());
        // Exactly one event is posted, and its catId carries the name isloadicon.
        assertEquals(1, loadIconEvents.size());
        assertEquals("isloadicon", loadIconEvents.get(0).catId);
    }
}

/*
 * Robolectric tests of the launcher screen, run against the local test server, which setUp starts
 * through AppTestSupport and tearDown stops. The tests build SplashActivity and run its fade and
 * menu request. They then check the columns saved through ColumnDao, the menu-saved flag in
 * AppSettings, the latest toast and which activity was started next. The last two tests build the
 * activity without idling and check whether a user stored through UserDao and UserPreferences
 * becomes the application's current user.
 */
package com.obmetec.yulequan.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obmetec.yulequan.AppTestSupport;
import com.obmetec.yulequan.HomeActivity;
import com.obmetec.yulequan.app.RKApplication;
import com.obmetec.yulequan.db.ColumnDao;
import com.obmetec.yulequan.db.UserDao;
import com.obmetec.yulequan.modules.mine.entities.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The server started for this test; tests set its menu.status to 0 so that the server refuses
     * the menu request.
     */
    private AppServer server;
    private RKApplication app;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
        app = (RKApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // stop only acts when a server is registered, so it is harmless after a test has already
        // stopped the server itself.
        AppServer.stop();
    }

    /** Starts the launcher and lets its 2 s fade and any menu request run to the end. */
    private void launch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advancing 2100 ms, 100 ms past the 2 s fade, lets the tasks posted for the end of the
        // fade run before settle is called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        AppTestSupport.settle();
    }

    private Intent nextStarted() {
        // Each call consumes the oldest recorded start, so a second call returning null proves
        // that only one activity was started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstLaunchSavesTheMenuAndOpensHomeOnceThenLaterLaunchesGoStraightHome() {
        launch();
        // The counts 3, 2 and 5 and the name of the second news column come from the server's menu
        // seed, as saved through ColumnDao.
        assertEquals(3, ColumnDao.queryMessageColumns().size());
        assertEquals("明星", ColumnDao.queryMessageColumns().get(1).catname);
        assertEquals(2, ColumnDao.queryPictureColumns().size());
        assertEquals(5, ColumnDao.queryFilmColumns().size());
        assertTrue(AppSettings.getInstance(app).isMenuSaved());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());

        server.menu.status = 0; // a second request would now be refused and not go home
        launch();
        // Opening home with the same 3 news columns, while the server would refuse, shows that the
        // saved flag makes later launches skip the request.
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(3, ColumnDao.queryMessageColumns().size());
    }

    @Test
    public void refusedOrFailedMenuShowsItsMessageAndAsksAgainNextLaunch() {
        server.menu.status = 0;
        launch();
        // A refused answer and a failed connection each show their own toast. In both cases no
        // activity starts and the flag stays false, so the next launch asks again.
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(AppSettings.getInstance(app).isMenuSaved());

        // With the server gone, the request cannot connect, which is the second failure case.
        AppServer.stop();
        launch();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(AppSettings.getInstance(app).isMenuSaved());
    }

    @Test
    public void storedUserWithAutoLoginBecomesTheCurrentUser() {
        User user = new User();
        user.userId = "7";
        user.username = "13800000000";
        user.nickname = "小明";
        UserDao.saveUser(user);
        UserPreferences prefs = UserPreferences.create(app);
        prefs.setUserId("7");
        prefs.setAutoLogin(true);

        // The assertions follow setup without any looper idling, so the stored user must become
        // current while the activity is created.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("小明", app.getCurrentUser().nickname);
        assertEquals("13800000000", app.getCurrentUser().username);
    }

    @Test
    public void withoutTheAutoLoginFlagNobodyIsLoggedIn() {
        User user = new User();
        user.userId = "7";
        UserDao.saveUser(user);
        // The same stored user id is set, but with no auto-login flag, so the current user must
        // stay null.
        UserPreferences.create(app).setUserId("7");

        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(app.getCurrentUser());
    }
}

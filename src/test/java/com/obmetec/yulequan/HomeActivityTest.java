/*
 * Tests HomeActivity's bottom-tab switching, its back-twice exit and the data-saver notice it
 * shows at start. Before each test, startServer resets static singletons and the EventBus
 * subscriber list and starts a fresh server. launch then runs the splash and keeps the intent it
 * opened. startHome builds a HomeActivity from that intent and waits for its requests, so one test
 * can start the screen several times against the same settings. The notice test registers this
 * instance on the EventBus so onLoadIcon collects the events the dialog posts.
 */
package com.obmetec.yulequan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.obmetec.yulequan.base.LazyFragment;
import com.obmetec.yulequan.modules.movie.entities.MovieEvent;
import com.obmetec.yulequan.setting.AppSettings;
import com.obmetec.yulequan.widgets.ConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private AppServer server;
    private Intent homeIntent;
    /**
     * Filled only after a test registers this instance. The subscriber list is cleared by
     * resetSingletons in the next setUp, so registrations do not carry into later tests.
     */
    private final List<MovieEvent> loadIconEvents = new ArrayList<MovieEvent>();

    @Before
    public void setUp() {
        // The server has to be up, with fresh seed data, before launch runs, because the splash's
        // menu request is made during launch.
        server = AppTestSupport.startServer();
        homeIntent = AppTestSupport.launch();
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    private HomeActivity startHome() {
        // setup drives create, start and resume. settle then runs the looper until no
        // RequestThread is alive, so data loaded at start is on screen when the controller's
        // activity is returned.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup();
        AppTestSupport.settle();
        return controller.get();
    }

    /**
     * Collects every MovieEvent posted under tag_loadicon, which is how the notice dialog reports
     * the user's choice.
     */
    @Subscriber(tag = "tag_loadicon")
    private void onLoadIcon(MovieEvent event) {
        loadIconEvents.add(event);
    }

    @Test
    public void theBottomRadioGroupShowsAndLoadsEachTab() {
        HomeActivity home = startHome();
        TabHost tabHost = (TabHost) home.findViewById(android.R.id.tabhost);
        RadioGroup radios = (RadioGroup) home.findViewById(R.id.main_bottom_radio_group);
        int[] radioIds = {R.id.main_bottom_radio_movie, R.id.main_bottom_radio_joke,
                R.id.main_bottom_radio_music, R.id.main_bottom_radio_picture, R.id.main_bottom_radio_mine};
        int[] tabIds = {R.id.main_tab_movie, R.id.main_tab_joke, R.id.main_tab_music,
                R.id.main_tab_picture, R.id.main_tab_mine};
        // Index i pairs a radio button with the tab container and tab index at the same position,
        // so the check proves radio order equals tab order. Going from last to first leaves the
        // loop on the first tab.
        for (int i = radioIds.length - 1; i >= 0; i--) {
            radios.check(radioIds[i]);
            AppTestSupport.settle();
            assertEquals(i, tabHost.getCurrentTab());
            assertTrue(home.findViewById(tabIds[i]).isShown());
        }
        // the star tab loads only through the switch
        radios.check(R.id.main_bottom_radio_music);
        // The loop ended on index 0, so checking the music radio is a real switch from the first
        // tab. That switch is what sets isLoaded on the fragment in the music container.
        AppTestSupport.settle();
        LazyFragment stars = (LazyFragment) home.getSupportFragmentManager().findFragmentById(R.id.main_tab_music);
        assertTrue(stars.isLoaded);
        // its first page saved the star sub-tabs
        assertFalse(com.obmetec.yulequan.db.ColumnDao.queryStarColumns().isEmpty());
    }

    @Test
    public void backOnceWarnsTwiceWithinTheWindowExits() throws Exception {
        HomeActivity home = startHome();
        // First press: the toast text is the warning, and the activity must not finish.
        home.onBackPressed();
        assertEquals("再按一次退出娱乐圈", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // a press after the window counts as a first press again
        Thread.sleep(2600);
        // Clearing the toast record makes the next assertion see only the toast from the second
        // press. The preceding wait is real time, and the second press still only warns, so the
        // exit window is judged on a clock that moves with wall time and is shorter than 2600 ms.
        ShadowToast.reset();
        home.onBackPressed();
        assertEquals("再按一次退出娱乐圈", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        SecurityManager before = System.getSecurityManager();
        // A third press within the window calls System.exit. This manager turns that call into a
        // SecurityException carrying the status, so the JVM running the tests survives.
        // checkPermission is left empty so every other check, including restoring the old manager,
        // passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.onBackPressed();
            // Reached only if the press returned without trying to exit.
            throw new AssertionError("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restoring the earlier manager in finally keeps the exit block from leaking into
            // later tests, even when an assertion fails.
            System.setSecurityManager(before);
        }
        // The exception cuts off everything after the exit call, so finishing must have happened
        // before System.exit was called.
        assertTrue(home.isFinishing());
    }

    @Test
    public void loadIconNoticeOnMobileNetworkShowsAtMostThreeTimesAndPostsTheAnswer() {
        // Registering before the first start catches the event posted when the dialog's confirm
        // button is clicked.
        EventBus.getDefault().register(this);
        startHome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog);
        assertTrue(dialog.isShowing());
        // Confirming turns the data saver on and posts a tag_loadicon event whose catId is
        // isloadicon.
        dialog.findViewById(R.id.confirm).performClick();
        assertTrue(AppSettings.getInstance(RuntimeEnvironment.getApplication()).isDataSaver());
        assertFalse(loadIconEvents.isEmpty());
        assertEquals("isloadicon", loadIconEvents.get(0).catId);

        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        // Turning the data saver off again makes the later starts eligible for the notice. Starts
        // one, two and three show it; ShadowDialog is reset before the fourth, which shows
        // nothing. The stored count of shows then stays at 3.
        settings.setDataSaver(false);
        startHome();
        startHome();
        ShadowDialog.reset();
        startHome();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(3, settings.getNoticeCount());
        assertNotNull(homeIntent);
    }
}

/*
 * Tests the home screen's star tab against a local AppServer that is started and stopped around
 * each test. It covers the star grid's first load, pulling to load more and to refresh, the cached
 * first page, the retry view, the option filter popup and the header color. openStarTab builds
 * HomeActivity into the home field, which grid, refreshLayout, nameAt and openFilter then read, so
 * it must run before them. drag, pullDown and pullUp feed real touch events to the
 * PullToRefreshScrollView, while filterTags builds a group's tag row from the popup's list
 * adapter.
 */
package com.obmetec.yulequan.modules.star.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obmetec.yulequan.AppTestSupport;
import com.obmetec.yulequan.HomeActivity;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.db.FilterDao;
import com.obmetec.yulequan.db.StarDao;
import com.obmetec.yulequan.modules.star.activity.StarDetailActivity;
import com.obmetec.yulequan.modules.star.entities.Star;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import appserver.AppServer;

/** The celebrities tab of the home screen: the star grid, its filter and its header. */
@RunWith(RobolectricTestRunner.class)
public class StarFragmentTest {
    private AppServer server;
    private Intent homeIntent;
    /**
     * Set by openStarTab or by the test itself. Each call replaces it with a new activity, and the
     * helpers read whichever is current.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
        homeIntent = AppTestSupport.launch();
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    /** Starts the home screen and selects the star tab. */
    private void openStarTab() {
        home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        AppTestSupport.settle();
        ((RadioGroup) home.findViewById(R.id.main_bottom_radio_group)).check(R.id.main_bottom_radio_music);
        AppTestSupport.settle();
    }

    private GridView grid() {
        return (GridView) home.findViewById(R.id.pull_refresh_grid);
    }

    private PullToRefreshScrollView refreshLayout() {
        return (PullToRefreshScrollView) home.findViewById(R.id.pull_refresh_scrollview);
    }

    private String nameAt(int position) {
        // Reads the on-screen child at that position, so it works only for cells the grid has laid
        // out.
        return ((TextView) grid().getChildAt(position).findViewById(R.id.name)).getText().toString();
    }

    /** Drags a finger over the refresh layout from one height to another, then waits for the answer. */
    private void drag(float fromY, float toY) {
        PullToRefreshScrollView view = refreshLayout();
        long t = SystemClock.uptimeMillis();
        // All events share the down time t. The move halfway and the move to toY come 50 and 100
        // ms later, and the up at 150 ms, all at x 100. For pullDown, the finger goes 20, then
        // 160, then 300.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, toY, 0));
        AppTestSupport.settle();
    }

    private void pullDown() {
        // Scrolling to the top first lets the drag start a pull from the start instead of
        // scrolling the content.
        refreshLayout().getRefreshableView().scrollTo(0, 0);
        drag(20, 300);
    }

    private void pullUp() {
        // A large offset puts the scroll view at its end, so the upward drag becomes a pull from
        // the end.
        refreshLayout().getRefreshableView().scrollTo(0, 100000);
        drag(300, 20);
    }

    /** The popup's row of one option group, as its list shows it. */
    private ViewGroup filterTags(PopupWindow popup, int group) {
        ListView groups = (ListView) popup.getContentView().findViewById(R.id.listview_filters);
        // getView with a null convert view builds a new row for that group rather than reading the
        // one on screen.
        return (ViewGroup) groups.getAdapter().getView(group, null, groups).findViewById(R.id.tags);
    }

    private PopupWindow openFilter() {
        home.findViewById(R.id.nav_filter).performClick();
        // The filter popup is the latest PopupWindow the application has shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void starGridLoadsPullsAndShowsTheCacheOnTheNextStart() {
        openStarTab();
        // The first page holds 12 stars and allows pulls from both ends.
        assertEquals(12, grid().getAdapter().getCount());
        assertEquals("林若溪", nameAt(0));
        assertEquals(PullToRefreshBase.Mode.BOTH, refreshLayout().getMode());

        pullUp();
        assertEquals(14, grid().getAdapter().getCount());
        assertEquals("杨柳依", ((Star) grid().getAdapter().getItem(13)).title);
        // After the second page of 2 stars, the layout allows only pulls from the start, and
        // refreshing has stopped.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, refreshLayout().getMode());
        assertFalse(refreshLayout().isRefreshing());

        pullDown();
        // A pull down replaces the grid with the first page of 12 again.
        assertEquals(12, grid().getAdapter().getCount());

        // the next start shows the stored page 1 at once, even when the server fails
        AppTestSupport.waitFor(() -> StarDao.queryAll().size() == 12);
        // With status 0 the load fails, so the 12 stars come from the store while the failure
        // toast still shows.
        server.star.status = 0;
        openStarTab();
        assertEquals(12, grid().getAdapter().getCount());
        assertEquals("林若溪", nameAt(0));
        assertEquals("加载失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedFirstLoadOffersARetry() {
        server.star.status = 0;
        openStarTab();
        View retry = home.findViewById(R.id.star_load_layout).findViewById(R.id.retry);
        assertTrue(retry.isShown());
        // The failed first load shows retry under star_load_layout and leaves the grid empty. A
        // retry with status 1 then gives the 12 stars.
        assertEquals(0, grid().getAdapter().getCount());

        server.star.status = 1;
        retry.performClick();
        AppTestSupport.settle();
        assertEquals(12, grid().getAdapter().getCount());
        assertTrue(grid().isShown());
    }

    @Test
    public void filterOptionsAreStoredOnceAndAConfirmedChoiceReloadsTheGrid() {
        openStarTab();
        // Seven option groups are stored once the tab opens.
        assertEquals(7, FilterDao.queryMessageFilters().size());

        PopupWindow popup = openFilter();
        assertTrue(popup.isShowing());
        ListView groups = (ListView) popup.getContentView().findViewById(R.id.listview_filters);
        assertEquals(7, groups.getAdapter().getCount());
        View sexRow = groups.getAdapter().getView(1, null, groups);
        assertEquals("性别", ((TextView) sexRow.findViewById(R.id.title)).getText().toString());
        // In the 性别 row, the tag at index 2 is 女.
        TextView female = (TextView) ((ViewGroup) sexRow.findViewById(R.id.tags)).getChildAt(2);
        assertEquals("女", female.getText().toString());
        female.performClick();
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        AppTestSupport.settle();
        assertFalse(popup.isShowing());
        // Confirming reloads the grid with the filtered stars: 7 of them, with 周雨桐 second.
        assertEquals(7, grid().getAdapter().getCount());
        assertEquals("周雨桐", nameAt(1));

        // cancel leaves the grid as it is
        popup = openFilter();
        // Tag 1 of the same group is tapped but then cancelled, so the grid stays at 7.
        filterTags(popup, 1).getChildAt(1).performClick();
        popup.getContentView().findViewById(R.id.tv_cancel).performClick();
        AppTestSupport.settle();
        assertFalse(popup.isShowing());
        assertEquals(7, grid().getAdapter().getCount());

        // a later start neither asks for nor stores the options again
        openStarTab();
        // Still 7 after another start, so the options are not stored a second time.
        assertEquals(7, FilterDao.queryMessageFilters().size());
    }

    @Test
    public void refreshAndLoadMoreKeepTheConfirmedFiltersAfterThePopupIsReopened() {
        openStarTab();
        PopupWindow popup = openFilter();
        filterTags(popup, 1).getChildAt(2).performClick();
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        AppTestSupport.settle();

        // reopening resets the popup's choices, and a tap there is not confirmed
        popup = openFilter();
        // A tap in the reopened popup followed by cancel does not replace the confirmed 女 choice.
        // The pull down still gives 7 stars with 周雨桐 second.
        filterTags(popup, 1).getChildAt(1).performClick();
        popup.getContentView().findViewById(R.id.tv_cancel).performClick();
        pullDown();
        assertEquals(7, grid().getAdapter().getCount());
        assertEquals("周雨桐", nameAt(1));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        openStarTab();
        server.star.status = 0;
        pullUp();
        // The failed next page keeps 12 stars and shows the toast. The retry with status 1 appends
        // 2 stars and reaches 14.
        assertEquals(12, grid().getAdapter().getCount());
        assertEquals("加载失败，请重试", ShadowToast.getTextOfLatestToast());

        server.star.status = 1;
        pullUp();
        assertEquals(14, grid().getAdapter().getCount());
    }

    @Test
    public void aPopupOpenedBeforeTheOptionsArriveShowsThemOnceStored() {
        home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        AppTestSupport.settle();
        ((RadioGroup) home.findViewById(R.id.main_bottom_radio_group)).check(R.id.main_bottom_radio_music);
        // No settle runs between checking the tab and opening the popup, so the options are not
        // stored yet and the list has no groups.
        PopupWindow popup = openFilter();
        ListView groups = (ListView) popup.getContentView().findViewById(R.id.listview_filters);
        assertEquals(0, groups.getAdapter().getCount());
        popup.getContentView().findViewById(R.id.tv_cancel).performClick();
        AppTestSupport.settle();

        popup = openFilter();
        // The ListView taken from the first opening now reports 7 groups, so the popup's list is
        // reused and refilled once the options are stored.
        assertEquals(7, groups.getAdapter().getCount());
    }

    @Test
    public void theHeaderFadesInAsTheGridScrollsAndTheImageSettingRedrawsTheGrid() {
        openStarTab();
        View header = home.findViewById(R.id.header_bar);
        assertTrue(header.isShown());
        // Scrolling half the header's height gives half of the full color. Each channel, alpha
        // included, is halved and rounded down: 0x99 to 0x4c, 0xb0 to 0x58, 0xa6 to 0x53 and 0xa7
        // to 0x53.
        refreshLayout().getRefreshableView().scrollTo(0, header.getHeight() / 2);
        // half of 0x99b0a6a7 from transparent
        assertEquals(0x4c585353, ((ColorDrawable) header.getBackground()).getColor());
        refreshLayout().getRefreshableView().scrollTo(0, header.getHeight());
        // At the header's full height, the color reaches the full 0x99b0a6a7.
        assertEquals(0x99b0a6a7, ((ColorDrawable) header.getBackground()).getColor());

        // the photo loaded; turning the data saver on off Wi-Fi (the start's notice) redraws the cells with the
        // placeholder poster
        ImageView poster = (ImageView) grid().getChildAt(0).findViewById(R.id.poster);
        assertNotEquals(R.drawable.poster, shadowOf(poster.getDrawable()).getCreatedFromResId());
        // The tapped button is the confirm button of the latest dialog. The idle runs the main
        // looper before the first cell is looked up again.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        poster = (ImageView) grid().getChildAt(0).findViewById(R.id.poster);
        assertEquals(R.drawable.poster, shadowOf(poster.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aTappedStarOpensItsPages() {
        openStarTab();
        // Position 2 is the third star, id "3", 周雨桐, which is passed as the "star" extra.
        grid().performItemClick(grid().getChildAt(2), 2, 2);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(StarDetailActivity.class.getName(), intent.getComponent().getClassName());
        Star star = intent.getParcelableExtra("star");
        assertEquals("3", star.id);
        assertEquals("周雨桐", star.title);
    }
}

/*
 * Drives the home screen's pictures tab end to end under Robolectric, against a local AppServer
 * that setUp starts and tearDown stops for each test. openPicturesTab builds HomeActivity, selects
 * the picture radio button and returns the first column's RKXListView. column finds any page's
 * list through the pager's fragment tags, and sets, set and loadMore read or extend that list's
 * data through its header-wrapping adapter. Tests switch server.picture.status to make loads fail,
 * then check the retry view, the failure toast, the cached first page on a later start, reordered
 * columns, and EventBus unregistration after destroy.
 */
package com.obmetec.yulequan.modules.picture.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alrinor.library.widgets.RKXListView;
import com.obmetec.yulequan.AppTestSupport;
import com.obmetec.yulequan.HomeActivity;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.db.ColumnDao;
import com.obmetec.yulequan.db.NewsDao;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.picture.activity.PicturesDetailActivity;
import com.obmetec.yulequan.modules.picture.gallery.MessagePagerAdapter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PictureFragmentTest {
    /**
     * Held so tests can read the seeded column JSON and switch status between loads.
     */
    private AppServer server;
    /**
     * Built once per test and reused for every HomeActivity the test starts, including the second
     * start that reads the cache.
     */
    private Intent homeIntent;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
        homeIntent = AppTestSupport.launch();
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    /** Starts the home screen and picks the pictures tab; answers the first column's list. */
    public static RKXListView openPicturesTab(Intent homeIntent) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before the radio button is checked.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        AppTestSupport.settle();
        ((RadioGroup) home.findViewById(R.id.main_bottom_radio_group)).check(R.id.main_bottom_radio_picture);
        AppTestSupport.settleAfter(300);
        return column(home, 0);
    }

    public static RKXListView column(HomeActivity home, int position) {
        // The tab fragment is found by its container id, and its view holds the ViewPager whose
        // adapter supplies each page's item id.
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.main_tab_picture);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) tab.getView().findViewById(R.id.pager)).getAdapter();
        // FragmentPagerAdapter tags each page it adds as android:switcher:<pager id>:<item id>, so
        // rebuilding that tag finds the page in the tab's child manager. getItemId is used instead
        // of the raw position, so the lookup follows the id the adapter gives the page, as after
        // the columns are reordered.
        Fragment page = tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + pages.getItemId(position));
        return (RKXListView) page.getView().findViewById(R.id.list_view);
    }


    public static int sets(RKXListView list) {
        // ListView wraps the real adapter in a HeaderViewListAdapter when header or footer views
        // exist. The wrapped adapter's count is the number of sets alone, without header and
        // footer rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    public static Msg set(RKXListView list, int index) {
        // Indexes the wrapped adapter, so index 0 is the first set even when a header sits before
        // it.
        return (Msg) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(index);
    }

    public static void loadMore(RKXListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The last position of the wrapping adapter is the footer, and getView returns the footer
        // view itself. Clicking it asks for the next page.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        AppTestSupport.settleAfter(0);
    }

    @Test
    public void showsATabPerColumnWithItsSetsRefreshesLoadsMoreAndStartsFromTheCache() throws Exception {
        RKXListView list = openPicturesTab(homeIntent);
        HomeActivity home = (HomeActivity) list.getContext();
        ViewPager pager = (ViewPager) home.findViewById(R.id.main_tab_picture).findViewById(R.id.pager);
        // Two columns are seeded and shown in this order: 美图 first, then 写真.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("美图", pager.getAdapter().getPageTitle(0));
        assertEquals("写真", pager.getAdapter().getPageTitle(1));

        List<JSONObject> seed = server.picture.column("11");
        // The first page holds 10 sets of column "11", which backs the first tab.
        assertEquals(10, sets(list));
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        assertEquals(seed.get(0).getString("title"), ((TextView) row.findViewById(R.id.itemTitle)).getText().toString());
        assertEquals(seed.get(0).getJSONArray("images").length() + "张",
                ((TextView) row.findViewById(R.id.imageCount)).getText().toString());
        assertEquals(seed.get(0).getString("thumb"), set(list, 0).imageUrl);

        loadMore(list);
        // One load more brings the whole seeded column. Index 11 matches the seed's twelfth entry,
        // so the second page is appended after the first ten in server order.
        assertEquals(seed.size(), sets(list));
        assertEquals(seed.get(11).getString("id"), set(list, 11).id);

        list.startRefresh();
        AppTestSupport.settleAfter(0);
        // A refresh replaces the list with the first page instead of adding to it, so the count
        // drops back to 10.
        assertEquals(10, sets(list));

        // the other column
        pager.setCurrentItem(1);
        AppTestSupport.settleAfter(300);
        // Page 1 loads column "12", which is read through its own list.
        assertEquals(server.picture.column("12").get(0).getString("title"), set(column(home, 1), 0).title);

        // next start: the first page comes from the cache, without the server
        AppTestSupport.waitFor(() -> NewsDao.queryLatestNews("11").size() == 10);
        // With status 0 loads fail, so the 10 sets checked next can only come from the stored
        // rows, with thumb and image count kept.
        server.picture.status = 0;
        RKXListView cached = openPicturesTab(homeIntent);
        assertEquals(10, sets(cached));
        assertEquals(seed.get(0).getString("thumb"), set(cached, 0).imageUrl);
        assertEquals(seed.get(0).getJSONArray("images").length(), set(cached, 0).iconCount);

        // a tapped set opens the gallery
        cached.performItemClick(null, cached.getHeaderViewsCount(), 0);
        // getNextStartedActivity returns the latest intent the application started and removes it
        // from the shadow's queue.
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PicturesDetailActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(set(cached, 0).id, ((Msg) gallery.getParcelableExtra("picture")).id);
    }

    @Test
    public void retryAfterAFailedLoadShowsTheColumn() {
        // The first load fails, so the retry view shows and the list has no sets.
        server.picture.status = 0;
        RKXListView list = openPicturesTab(homeIntent);
        View retry = ((View) list.getParent()).findViewById(R.id.retry);
        assertTrue(retry.isShown());
        assertEquals(0, sets(list));

        // Status 1 lets the retry's load succeed, which gives the first page's 10 sets and shows
        // the list again.
        server.picture.status = 1;
        retry.performClick();
        AppTestSupport.settleAfter(0);
        assertEquals(10, sets(list));
        assertTrue(list.isShown());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        RKXListView list = openPicturesTab(homeIntent);
        server.picture.status = 0;
        // The failed second page keeps the 10 loaded sets and shows the failure toast.
        loadMore(list);
        assertEquals("加载失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(10, sets(list));

        server.picture.status = 1;
        loadMore(list);
        assertEquals(server.picture.column("11").size(), sets(list));
        // Index 10 equals the seed's eleventh set, so the retry fetched the second page and did
        // not skip to a third.
        assertEquals(server.picture.column("11").get(10).getString("id"), set(list, 10).id);
    }

    @Test
    public void changedColumnsShowTheirOwnSetsAndAClosedTabStopsHearingEvents() throws Exception {
        // The controller is kept here, unlike in openPicturesTab, so the activity can be destroyed
        // at the end.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup();
        HomeActivity home = controller.get();
        AppTestSupport.settle();
        ((RadioGroup) home.findViewById(R.id.main_bottom_radio_group)).check(R.id.main_bottom_radio_picture);
        AppTestSupport.settleAfter(300);
        assertEquals(server.picture.column("11").get(0).getString("title"), set(column(home, 0), 0).title);

        // the same tabs in another order
        ViewPager pager = (ViewPager) home.findViewById(R.id.main_tab_picture).findViewById(R.id.pager);
        ArrayList<Msg> columns = ColumnDao.queryPictureColumns();
        Collections.reverse(columns);
        ((MessagePagerAdapter) pager.getAdapter()).setMessages(columns);
        AppTestSupport.settleAfter(300);
        assertEquals("写真", pager.getAdapter().getPageTitle(0));
        assertEquals(server.picture.column("12").get(0).getString("title"), set(column(home, 0), 0).title);

        controller.pause().stop().destroy();
        // Reads EventBus's private subscribers list by reflection. After destroy, no
        // PictureListFragment may remain in it; an empty list passes.
        Field field = EventBus.class.getDeclaredField("subscribers");
        field.setAccessible(true);
        for (Object subscriber : (List<?>) field.get(EventBus.getDefault())) {
            assertFalse(subscriber instanceof PictureListFragment);
        }
    }
}

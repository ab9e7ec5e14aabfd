/*
 * Drives the home screen's news tab under Robolectric against the server that AppTestSupport
 * starts before each test and AppServer.stop shuts down after it. The static helpers chain:
 * openNewsTab builds HomeActivity and selects the tab, pager finds the tab's ViewPager, column
 * finds one page's fragment by its pager tag and returns that page's article list, and rows and
 * row read the adapter wrapped inside the list's HeaderViewListAdapter. The tests cover the column
 * tabs, loading more, refreshing, opening articles, retry after a failed load, the stored list on
 * a later start, and the image-setting event reaching only a live list.
 */
package com.obmetec.yulequan.modules.message.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alrinor.library.widgets.RKXListView;
import com.obmetec.yulequan.AppTestSupport;
import com.obmetec.yulequan.HomeActivity;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.db.ColumnDao;
import com.obmetec.yulequan.db.NewsDao;
import com.obmetec.yulequan.modules.message.activity.MsgsDetailActivity;
import com.obmetec.yulequan.modules.message.activity.SearchViewActivity;
import com.obmetec.yulequan.modules.message.adapter.MessageListAdapter;
import com.obmetec.yulequan.modules.message.adapter.MessagePagerAdapter;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.movie.entities.MovieEvent;
import com.obmetec.yulequan.widgets.banner.BannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;


import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MsgFragmentTest {
    /**
     * Kept so tests can switch server.message.status and compare rows with the server's own
     * article data.
     */
    private AppServer server;
    private Intent homeIntent;

    @Before
    public void setUp() {
        // The server is started before launch, and homeIntent is the intent every HomeActivity
        // here is built from.
        server = AppTestSupport.startServer();
        homeIntent = AppTestSupport.launch();
    }

    @After
    public void tearDown() {
        // Runs after every test, including one that already stopped the server partway through.
        AppServer.stop();
    }

    /** Starts the home screen (after the splash has stored the columns) and picks the news tab. */
    public static HomeActivity openNewsTab(Intent homeIntent) {
        // setup() takes the activity through create, start and resume, and settle then lets its
        // pending work run.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        AppTestSupport.settle();
        ((RadioGroup) home.findViewById(R.id.main_bottom_radio_group)).check(R.id.main_bottom_radio_joke);
        AppTestSupport.settleAfter(300);
        return home;
    }

    /** The news tab's pager. */
    public static ViewPager pager(HomeActivity home) {
        // The pager is searched for only inside the main_tab_joke view, which openNewsTab has just
        // selected.
        return (ViewPager) home.findViewById(R.id.main_tab_joke).findViewById(R.id.channel_viewpager);
    }

    /** The article list of one column's page. */
    public static RKXListView column(HomeActivity home, int position) {
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.main_tab_joke);
        // Pages are tagged "android:switcher:<pager id>:<item id>" in the tab's child fragment
        // manager, so the adapter's item id, not the position, finds a page. After the columns are
        // reordered, position 0 yields a different id and so a different page.
        long id = ((MessagePagerAdapter) pager(home).getAdapter()).getItemId(position);
        Fragment page = tab.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.channel_viewpager + ":" + id);
        return (RKXListView) page.getView().findViewById(R.id.article_list);
    }


    public static int rows(RKXListView list) {
        // Counts come from the wrapped adapter, so the banner header and the load-more footer are
        // not counted, only article rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    public static Msg row(RKXListView list, int index) {
        return (Msg) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(index);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void loadMore(RKXListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The last position of the header-wrapped adapter is taken as the load-more footer; a
        // freshly built view of it is clicked to ask for the next page, and settleAfter(0) lets
        // the reply arrive.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        AppTestSupport.settleAfter(0);
    }

    private static View retry(RKXListView list) {
        // The retry view is a sibling of the list, so it is looked up from the list's parent.
        return ((View) list.getParent()).findViewById(R.id.retry);
    }

    @Test
    public void showsOneTabPerColumnAndTheColumnOfATappedOrSwipedTab() throws Exception {
        HomeActivity home = openNewsTab(homeIntent);
        ViewPager pager = pager(home);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.channels)).getChildAt(0);
        // One tab per stored column, held in the first child of the channels view.
        assertEquals(3, tabs.getChildCount());
        assertEquals("头条", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("明星", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("电影", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());
        // The column an article belongs to is read from its catid on the server: the first page
        // holds column 1.
        assertEquals(server.message.article(row(column(home, 0), 0).id).getString("catid"), "1");

        tabs.getChildAt(2).performClick();
        AppTestSupport.settleAfter(300);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        RKXListView films = column(home, 2);
        assertEquals(5, rows(films));
        assertEquals("3", server.message.article(row(films, 0).id).getString("catid"));

        pager.setCurrentItem(1);
        AppTestSupport.settleAfter(300);
        assertTrue(tabs.getChildAt(1).isSelected());
        assertEquals(7, rows(column(home, 1)));
        assertEquals("2", server.message.article(row(column(home, 1), 0).id).getString("catid"));

        // the same columns in another order: each page shows its own column
        ArrayList<Msg> columns = ColumnDao.queryMessageColumns();
        // Reversing puts the film column at position 0, so page 0 must now show catid 3 articles.
        Collections.reverse(columns);
        ((MessagePagerAdapter) pager.getAdapter()).setMessages(columns);
        AppTestSupport.settleAfter(300);
        assertEquals("电影", pager.getAdapter().getPageTitle(0));
        assertEquals("3", server.message.article(row(column(home, 0), 0).id).getString("catid"));

        home.findViewById(R.id.main_tab_joke).findViewById(R.id.search_view).performClick();
        // The search view only starts SearchViewActivity; the intent is read back from the
        // activity's shadow.
        assertEquals(SearchViewActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadsTheListWithBannerThenFromTheCacheRefreshesLoadsMoreAndOpensArticles() throws Exception {
        HomeActivity home = openNewsTab(homeIntent);
        RKXListView list = column(home, 0);
        assertEquals(10, rows(list));
        assertEquals("1001", row(list, 0).id);
        View first = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        assertEquals(server.message.article("1001").getString("title"), text(first, R.id.title));
        assertEquals("7分钟前", text(first, R.id.time));
        assertEquals("356", text(first, R.id.num_commented));
        View second = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(1, null, list);
        // A comment count in the ten-thousands is shortened with 万 and one decimal, as 1.0万 here.
        assertEquals("1.0万", text(second, R.id.num_commented));
        // The banner sits in the list's slide container and is found by its "slideItem" tag.
        BannerView banner = (BannerView) list.getSlideContainer().findViewWithTag("slideItem");
        assertEquals("1/3", text(banner, R.id.banner_counter));
        // the slide pictures show at the banner's full height in the list header
        float density = home.getResources().getDisplayMetrics().density;
        // 180 dp in pixels, rounded: at density 1.5 that is 270 px.
        assertEquals(Math.round(180 * density), banner.findViewById(R.id.banner_content).getHeight());
        banner.performClick();
        Intent slide = shadowOf(home).getNextStartedActivity();
        assertEquals(MsgsDetailActivity.class.getName(), slide.getComponent().getClassName());
        assertEquals(text(banner, R.id.banner_title), ((Msg) slide.getParcelableExtra("msg")).title);
        // Waits until ten latest news of column "1" are in the database, which the restart at the
        // end of this test reads.
        AppTestSupport.waitFor(() -> NewsDao.queryLatestNews("1").size() == 10);

        // load more until the last page: 21 articles (and 3 slides) in pages of 10
        loadMore(list);
        assertEquals(20, rows(list));
        // Row 10 is the first article of the second page; the ids do not run on from the first
        // page's.
        assertEquals("1014", row(list, 10).id);
        loadMore(list);
        assertEquals(21, rows(list));
        loadMore(list);
        // A load past the last page adds nothing, so the count stays at 21.
        assertEquals(21, rows(list));

        list.startRefresh();
        AppTestSupport.settleAfter(0);
        // Refresh drops the extra pages and shows the first page of 10 again.
        assertEquals(10, rows(list));
        AppTestSupport.waitFor(() -> NewsDao.queryLatestNews("1").size() == 10);

        // a tapped row opens the article
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 1);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MsgsDetailActivity.class.getName(), open.getComponent().getClassName());
        // Header views come first among list positions, so position headers + 1 is the second
        // article row, id 1005.
        assertEquals("1005", ((Msg) open.getParcelableExtra("msg")).id);

        // the next start shows the stored list and banner, with the server gone
        AppServer.stop();
        // The old activity is finished before a new one is built from the same intent.
        home.finish();
        HomeActivity again = openNewsTab(homeIntent);
        RKXListView cached = column(again, 0);
        assertEquals(10, rows(cached));
        assertEquals("1001", row(cached, 0).id);
        assertEquals(server.message.article("1001").getString("title"), row(cached, 0).title);
        assertEquals("1/3", text(cached.getSlideContainer().findViewWithTag("slideItem"), R.id.banner_counter));
    }

    @Test
    public void aFailedLoadOffersRetryAndAFailedPageIsAskedForAgain() throws Exception {
        // With status 0 the server answers with failure: the first load leaves no rows and the
        // retry view shows.
        server.message.status = 0;
        HomeActivity home = openNewsTab(homeIntent);
        RKXListView list = column(home, 0);
        assertEquals(0, rows(list));
        assertTrue(retry(list).isShown());

        server.message.status = 1;
        retry(list).performClick();
        AppTestSupport.settleAfter(300);
        assertEquals(10, rows(list));
        assertFalse(retry(list).isShown());

        server.message.status = 0;
        // A failed next page keeps the 10 rows; the next load asks for page 2 again and yields
        // rows 11 to 20 starting at 1014.
        loadMore(list);
        assertEquals(10, rows(list));
        server.message.status = 1;
        loadMore(list);
        assertEquals(20, rows(list));
        assertEquals("1014", row(list, 10).id);
    }

    @Test
    public void rowsOfEveryTypeShowAndAClosedListNoLongerHearsTheImageSetting() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup();
        HomeActivity home = controller.get();
        AppTestSupport.settle();
        ((RadioGroup) home.findViewById(R.id.main_bottom_radio_group)).check(R.id.main_bottom_radio_joke);
        AppTestSupport.settleAfter(300);
        ArrayList<Msg> msgs = new ArrayList<Msg>();
        // Types "1", "2" and null each get a row; with null the title is "类型null" by string
        // concatenation.
        for (String type : new String[] {"1", "2", null}) {
            Msg msg = new Msg();
            msg.type = type;
            msg.title = "类型" + type;
            msgs.add(msg);
        }
        // A new adapter, not the list's own, renders the rows with the list as parent.
        MessageListAdapter adapter = new MessageListAdapter(home);
        adapter.setMessages(msgs);
        for (int i = 0; i < msgs.size(); i++) {
            assertEquals(msgs.get(i).title, text(adapter.getView(i, null, column(home, 0)), R.id.title));
        }

        // the image setting redraws the open list, and no longer a list whose screen is gone
        final int[] redrawn = new int[1];
        column(home, 0).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redrawn[0]++;
            }
        });
        // A post to tag "tag_loadicon" makes the open list notify its observers once.
        EventBus.getDefault().post(new MovieEvent(), "tag_loadicon");
        assertEquals(1, redrawn[0]);
        // After the activity is destroyed the list must no longer receive the event, so a second
        // post leaves the count at 1.
        controller.pause().stop().destroy();
        EventBus.getDefault().post(new MovieEvent(), "tag_loadicon");
        assertEquals(1, redrawn[0]);
    }
}

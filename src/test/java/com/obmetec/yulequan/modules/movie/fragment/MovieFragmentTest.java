/*
 * Exercises the home screen's movie tab against a local AppServer that is started before each test
 * and stopped after it. Each column's MovieListFragment is reached through the ViewPager's child
 * fragments. Helpers read back what the list draws: rows renders every section through the
 * SectionGridAdapter, footer renders the last position of the header-wrapped adapter, and loadMore
 * taps that footer. Requests are checked through server.lastForm, the form of the last request the
 * server got. Every such check therefore follows a settle() that lets the request and its
 * callbacks run. The fixed 360x480dp screen keeps the set of laid-out and shown views the same
 * across runs.
 */
package com.obmetec.yulequan.modules.movie.fragment;

import static com.obmetec.yulequan.modules.movie.MovieTests.settle;
import static com.obmetec.yulequan.modules.movie.MovieTests.texts;
import static com.obmetec.yulequan.modules.movie.MovieTests.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;

import com.alrinor.library.widgets.FooterLayout;
import com.alrinor.library.widgets.RKXListView;
import com.obmetec.yulequan.AppTestSupport;
import com.obmetec.yulequan.HomeActivity;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.db.FilterDao;
import com.obmetec.yulequan.modules.movie.MovieTests;
import com.obmetec.yulequan.modules.movie.adapter.SectionGridAdapter;
import com.obmetec.yulequan.modules.movie.entities.Movie;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import appserver.AppServer;

/** The movie tab of the home screen: column tabs, the sectioned poster lists, refresh, load-more, filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h480dp")
public class MovieFragmentTest {
    private AppServer server;
    private HomeActivity home;
    private Intent homeIntent;

    @Before
    public void setUp() {
        // Only the intent is built here and the activity is built later, so a test can change the
        // server's data first.
        server = AppTestSupport.startServer();
        homeIntent = AppTestSupport.launch();
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    private void startHome() {
        home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        settle();
    }

    private MovieListFragment tab(int position) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_view_pager);
        pager.setCurrentItem(position);
        settle();
        // Pages are looked up by the "android:switcher:<pager id>:<position>" tag that
        // FragmentPagerAdapter gives them, inside the movie tab's child fragment manager.
        // setCurrentItem and settle make sure the page exists first.
        return (MovieListFragment) home.getSupportFragmentManager().findFragmentById(R.id.main_tab_movie)
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_view_pager + ":" + position);
    }

    private static RKXListView list(MovieListFragment tab) {
        return (RKXListView) tab.getView().findViewById(R.id.view_grid);
    }

    private static SectionGridAdapter sections(MovieListFragment tab) {
        // The header and footer views make the list wrap its adapter in a HeaderViewListAdapter.
        // The sectioned adapter is the wrapped one, so its position 0 is the first section, not a
        // header.
        return (SectionGridAdapter) ((HeaderViewListAdapter) list(tab).getAdapter()).getWrappedAdapter();
    }

    /** Each section's title and its posters' names, as the list draws its rows. */
    private static ArrayList<String> rows(MovieListFragment tab) {
        SectionGridAdapter adapter = sections(tab);
        ArrayList<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView inflates each row afresh, so the text comes from the
            // adapter's data and not from a reused view.
            View row = adapter.getView(i, null, list(tab));
            // Each row reads as the section title followed by each poster title after a space. A
            // section without a title, as in a single-kind tab, starts with a space, e.g. " 南方来信".
            StringBuilder names = new StringBuilder(((android.widget.TextView) row.findViewById(R.id.section_title)).getText());
            for (Movie m : (ArrayList<Movie>) adapter.getItem(i)) {
                names.append(' ').append(m.title);
            }
            rows.add(names.toString());
        }
        return rows;
    }

    private static FooterLayout footer(MovieListFragment tab) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list(tab).getAdapter();
        // The footer sits at the last position of the wrapped adapter, after every header and
        // section.
        return (FooterLayout) adapter.getView(adapter.getCount() - 1, null, list(tab));
    }

    /** A tap on the footer, which offers more while there are more pages. */
    private static boolean loadMore(MovieListFragment tab) {
        // The footer's content has non-zero height only while more pages are left. The height is
        // read before the click because the click can load the last page and collapse it.
        boolean offered = footer(tab).getChildAt(0).getLayoutParams().height != 0;
        footer(tab).performClick();
        settle();
        return offered;
    }

    @Test
    public void columnTabsShowSectionsRefreshAndLoadMoreToTheLastPage() {
        startHome();
        assertEquals(Arrays.asList("综合", "电影", "电视剧", "综艺", "动漫"), texts(home.findViewById(R.id.view_indicator)));
        MovieListFragment all = tab(0);
        assertEquals(Arrays.asList("电影 长夜将明 南方来信 月光列车 第七日 风起时 归途", "电视剧 人间烟火 青春旅社 大宅门外 雨巷人家",
                "综艺 欢乐周末 奔跑吧朋友", "动漫 星河少年 森林之歌 小狐狸阿蓝"), rows(all));
        assertTrue(texts(list(all), R.id.movie_short_name).contains("长夜将明"));

        // The first load covered page 1, so the offered tap asks for page 2.
        assertTrue(loadMore(all));
        assertEquals("2", server.lastForm.get("page"));
        // the last page adds its posters to their section; the earlier ones stay, each once
        assertEquals(Arrays.asList("电影 长夜将明 南方来信 月光列车 第七日 风起时 归途 白昼之城 远山 海上灯塔",
                "电视剧 人间烟火 青春旅社 大宅门外 雨巷人家", "综艺 欢乐周末 奔跑吧朋友", "动漫 星河少年 森林之歌 小狐狸阿蓝"), rows(all));
        // After the last page the footer's content has zero height, so no further load is offered.
        assertEquals(0, footer(all).getChildAt(0).getLayoutParams().height);

        // A pull-to-refresh asks again for page 1 of column 56 and drops the page-2 posters: the
        // first section is back to six.
        list(all).startRefresh();
        settle();
        assertEquals("1", server.lastForm.get("page"));
        assertEquals("56", server.lastForm.get("catid"));
        assertEquals(4, sections(all).getCount());
        assertEquals(6, ((ArrayList<?>) sections(all).getItem(0)).size());

        // a one-section tab's row, drawn again after a later page (the list reuses it), shows each poster once
        MovieListFragment films = tab(1);
        assertTrue(loadMore(films));
        // Drawing the same position a second time, with the first row as convertView, checks that
        // a reused row replaces its grid's posters and doesn't append to them. The grid must hold
        // nine, not eighteen.
        View row = sections(films).getView(0, null, list(films));
        sections(films).getView(0, row, list(films));
        assertEquals(9, ((GridView) row.findViewById(R.id.movie_grid)).getAdapter().getCount());
    }

    @Test
    public void closedTabsStopHearingEvents() throws Exception {
        // The controller is kept so the activity can be driven on through pause, stop and destroy.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup();
        home = controller.get();
        settle();
        tab(1);
        // Once shown, the tab is subscribed for events; after destroy it must no longer be.
        assertTrue(MovieTests.subscribed(MovieListFragment.class));
        controller.pause().stop().destroy();
        assertFalse(MovieTests.subscribed(MovieListFragment.class));
    }

    @Test
    public void sectionTitlesFollowTheKindWhenASectionIsLeftOut() {
        // With every film removed before the home screen loads, three sections remain and each
        // keeps the title of its own kind, so titles aren't given out by position.
        server.movie.films.removeIf(film -> film.optString("type").equals("film"));
        startHome();
        assertEquals(Arrays.asList("电视剧 人间烟火 青春旅社 大宅门外 雨巷人家", "综艺 欢乐周末 奔跑吧朋友",
                "动漫 星河少年 森林之歌 小狐狸阿蓝"), rows(tab(0)));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAndAnEmptyOneKeepsTheList() {
        startHome();
        MovieListFragment all = tab(0);
        // Status 0 makes the server answer with a failure. The page number must not advance, so
        // the next tap asks for page 2 again, and that success brings the first section to nine
        // posters.
        server.movie.status = 0;
        assertTrue(loadMore(all));
        assertEquals("2", server.lastForm.get("page"));
        server.movie.status = 1;
        assertTrue(loadMore(all));
        assertEquals("2", server.lastForm.get("page"));
        assertEquals(9, ((ArrayList<?>) sections(all).getItem(0)).size());

        list(all).startRefresh();
        settle();
        // After a refresh back to page 1 the films are cleared, so page 2 comes back empty. The
        // four sections stay, the list stays shown rather than an empty view, and the footer
        // collapses.
        server.movie.films.clear();
        assertTrue(loadMore(all));
        assertEquals(4, sections(all).getCount());
        assertTrue(list(all).isShown());
        assertEquals(0, footer(all).getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void filterOptionsAreStoredPickedInThePopupAndReloadTheList() {
        startHome();
        MovieListFragment films = tab(1);
        // The tab stores the filter groups of module "54" locally once it opens, four of them.
        assertEquals(4, FilterDao.queryFiltersByModule("54").size());

        // the bar takes its colour as the list scrolls under it
        View bar = films.getView().findViewById(R.id.layout_filter);
        assertTrue(bar.isShown());
        // Scrolling by half the bar's height must give a partly opaque background. An alpha
        // strictly between 0 and 255 shows the colour fades with the scroll rather than switching
        // at once.
        list(films).scrollListBy(bar.getHeight() / 2);
        int alpha = ((ColorDrawable) bar.getBackground()).getAlpha();
        assertTrue(String.valueOf(alpha), alpha > 0 && alpha < 255);

        films.getView().findViewById(R.id.btn_filter).performClick();
        View popup = popup();
        // four groups (the popup scrolls them); the first ones on screen
        assertEquals(4, ((android.widget.ListView) popup.findViewById(R.id.listview_filters)).getCount());
        // The popup's ListView holds four groups, but only those that fit the short screen get
        // views, so only the first two titles are compared.
        assertEquals(Arrays.asList("类型", "地区"), texts(popup, R.id.title).subList(0, 2));
        withText(popup, "爱情").performClick();
        withText(popup, "香港").performClick();
        popup.findViewById(R.id.tv_confirm).performClick();
        settle();
        // Picking 爱情 and 香港 sends catid 542 and filmarea 2, and the list becomes one untitled
        // section with one poster.
        assertEquals("542", server.lastForm.get("catid"));
        assertEquals("2", server.lastForm.get("filmarea"));
        assertEquals(Arrays.asList(" 南方来信"), rows(films));

        // opening the popup again resets its own choices, not the list's filter
        films.getView().findViewById(R.id.btn_filter).performClick();
        // Cancelling a reopened popup leaves the list's filter as it was, so a refresh sends the
        // same catid and filmarea and still no sex value.
        popup().findViewById(R.id.tv_cancel).performClick();
        list(films).startRefresh();
        settle();
        assertEquals("542", server.lastForm.get("catid"));
        assertEquals("2", server.lastForm.get("filmarea"));
        assertNull(server.lastForm.get("sex"));

        // a second filter sends only its own picks
        pickAndConfirm(films, "剧情");
        // catid changes to 544 and filmarea is gone: each confirm sends only that popup's picks,
        // not merged with the earlier filter.
        assertEquals("544", server.lastForm.get("catid"));
        assertNull(server.lastForm.get("filmarea"));
        assertEquals(Arrays.asList(" 长夜将明 第七日 远山"), rows(films));

        // after a filter with no result, the filter button is still there to pick another
        pickAndConfirm(films, "剧情", "香港");
        // With no result the load layout's text shows, yet the filter button stays visible, and a
        // new pick fills the list again.
        assertTrue(films.getView().findViewById(R.id.view_load_layout).findViewById(R.id.text).isShown());
        assertTrue(films.getView().findViewById(R.id.btn_filter).isShown());
        pickAndConfirm(films, "爱情");
        assertEquals(Arrays.asList(" 南方来信 归途 海上灯塔"), rows(films));
    }

    /**
     * Opens the popup, taps each option by its text, confirms, and waits for the list to reload.
     */
    private static void pickAndConfirm(MovieListFragment tab, String... options) {
        tab.getView().findViewById(R.id.btn_filter).performClick();
        View popup = popup();
        for (String option : options) {
            withText(popup, option).performClick();
        }
        popup.findViewById(R.id.tv_confirm).performClick();
        settle();
    }

    /** The window that shows the filter popup. */
    private static View popup() {
        // The popup shows in its own window after work queued on the main looper, so the looper is
        // idled 100ms first. The shown window holding a confirm button is the popup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.isShown() && window.findViewById(R.id.tv_confirm) != null) {
                return window;
            }
        }
        throw new AssertionError("no filter popup");
    }

    @Test
    public void theLoadIconSettingRedrawsThePosters() {
        startHome();
        ImageView poster = (ImageView) list(tab(0)).findViewById(R.id.poster);
        // At first the posters show loaded images, not the loading placeholder.
        assertNotEquals(R.drawable.loading, shadowOf(poster.getDrawable()).getCreatedFromResId());
        // the home screen's notice: turn the data saver on, on the mobile network? yes
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        settle();
        poster = (ImageView) list(tab(0)).findViewById(R.id.poster);
        assertEquals(R.drawable.loading, shadowOf(poster.getDrawable()).getCreatedFromResId());
    }
}

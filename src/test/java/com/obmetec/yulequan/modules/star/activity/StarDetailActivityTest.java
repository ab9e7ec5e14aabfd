/*
 * Exercises StarDetailActivity for one star, id "1", against a local AppServer that setUp starts
 * and tearDown stops. setUp builds the activity with the star as a Parcelable extra and opens the
 * first tab. showTab, page and pageView then find each ViewPager page by its FragmentPagerAdapter
 * tag, while rows, loadMore, clickItem and pull read and drive the lists and the works grid. Tests
 * cover the profile's WebView settings and JavaScript bridge, paging where a failed load must
 * repeat the same page number, the works type tabs with their counts, a comment flow that needs a
 * login first, and EventBus unregistration after destroy.
 */
package com.obmetec.yulequan.modules.star.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.ScrollViewListener;
import com.obmetec.yulequan.AppTestSupport;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.cyan.CyanCommentHelper;
import com.obmetec.yulequan.modules.message.activity.CommentListActivity;
import com.obmetec.yulequan.modules.message.activity.MsgsDetailActivity;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.message.widgets.PhotoPreviewDialog;
import com.obmetec.yulequan.modules.mine.activity.LogonActivity;
import com.obmetec.yulequan.modules.mine.entities.User;
import com.obmetec.yulequan.modules.movie.activity.MovieDetailActivity;
import com.obmetec.yulequan.modules.movie.entities.Movie;
import com.obmetec.yulequan.modules.picture.activity.PicturesDetailActivity;
import com.obmetec.yulequan.modules.star.entities.Star;
import com.obmetec.yulequan.modules.star.fragment.ImageLoadBridge;
import com.obmetec.yulequan.modules.star.fragment.StarDetailFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import appserver.AppServer;

/** A star's pages: profile, news, pictures, works, and the comments on the star. */
@RunWith(RobolectricTestRunner.class)
public class StarDetailActivityTest {
    /**
     * Kept so the last test can drive the activity through pause, stop and destroy.
     */
    private ActivityController<StarDetailActivity> controller;
    private StarDetailActivity activity;

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        Star star = new Star();
        star.id = "1";
        star.title = "林若溪";
        // The Star goes in as the "star" extra. Its id "1" comes back later as the comment list's
        // message id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarDetailActivity.class).putExtra("star", star);
        // setup() runs create, start, resume and visible before any view is read.
        controller = Robolectric.buildActivity(StarDetailActivity.class, intent).setup();
        activity = controller.get();
        // Every test starts with the profile tab shown and its first load run.
        showTab(0);
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    /** Taps a tab of the page strip, then lets the page's delayed first load run. */
    private void showTab(int index) {
        // The first child of msg_sub_nav is the row holding one view per tab; the first test
        // checks there are four.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.msg_sub_nav)).getChildAt(0);
        tabs.getChildAt(index).performClick();
        loaded();
    }

    private static void loaded() {
        // On Robolectric's paused main looper, idleFor moves the clock 700 ms ahead and runs every
        // task due by then, before the remaining settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        AppTestSupport.settle();
    }

    private Fragment page(int position) {
        // Builds the FragmentPagerAdapter tag android:switcher:<pager id>:<item id> with the
        // position as the item id. It finds a page only after the pager has added it, which is why
        // tests call showTab before reading a page.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    private View pageView(int position, int id) {
        return page(position).getView().findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The rows a list shows, without its header and footer views. */
    private static int rows(ListView list) {
        // getCount of the adapter that ListView returns includes header and footer views, so both
        // counts are subtracted. For example, 2 news rows with one header and one footer give 4 -
        // 1 - 1 = 2.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Asks a list for its next page by a tap on its footer. */
    private static void loadMore(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // The last adapter position is the footer view. Clicking it asks for the next page, and
        // loaded lets the answer arrive.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        loaded();
    }

    private Intent clickItem(AdapterView<?> list, int position) {
        // Position and id are both passed as position. The started intent is taken from the
        // activity's shadow, which removes it from the queue.
        list.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theProfileShowsPhotoProfessionAndBiographyWithEnlargingAndBackToTop() {
        assertEquals("林若溪", text(activity.findViewById(R.id.msg_catname)));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.msg_sub_nav)).getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        assertEquals("资料", text(tabs.getChildAt(0)));
        assertEquals("作品", text(tabs.getChildAt(3)));

        assertTrue(pageView(0, R.id.star_content).isShown());
        assertEquals("林若溪", text(pageView(0, R.id.item_profile_name)));
        assertEquals("演员", text(pageView(0, R.id.item_profile_type)));
        WebView bio = (WebView) pageView(0, R.id.wv_events_content);
        String html = shadowOf(bio).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("1985年出生"));
        // The image tag's onClick calls window.obj.imageLoad, which is the name the bridge below
        // is registered under.
        assertTrue(html, html.contains("<img onClick=\"window.obj.imageLoad(this.src)\""));
        // the server's text keeps the script its image taps need, and gets no local files or windows
        assertTrue(bio.getSettings().getJavaScriptEnabled());
        assertFalse(bio.getSettings().getAllowFileAccess());
        assertFalse(bio.getSettings().getAllowContentAccess());
        assertFalse(bio.getSettings().getJavaScriptCanOpenWindowsAutomatically());

        pageView(0, R.id.iv_profile_image).performClick();
        // A tap on the profile photo opens a PhotoPreviewDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoPreviewDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        ((ImageLoadBridge) shadowOf(bio).getJavascriptInterface("obj")).imageLoad(AppServer.image("star1_life"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        View toTop = pageView(0, R.id.iv_to_top);
        ((ScrollViewListener) page(0)).onScrollChanged(10000);
        assertTrue(toTop.isShown());
        toTop.performClick();
        assertFalse(toTop.isShown());
        assertEquals(0, pageView(0, R.id.star_scrview).getScrollY());
    }

    @Test
    public void newsAndPicturePagesArePagedAndOpenTheirItems() {
        showTab(1);
        ListView news = (ListView) pageView(1, R.id.list_view);
        // The news page starts with two rows, and one load more adds a third.
        assertEquals(2, rows(news));
        loadMore(news);
        assertEquals(3, rows(news));
        // The row after the headers is the first news item, id 1030, which is sent as the "msg"
        // extra.
        Intent article = clickItem(news, news.getHeaderViewsCount());
        assertEquals(MsgsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1030", ((Msg) article.getParcelableExtra("msg")).id);

        showTab(2);
        // The picture page uses picture_list_view and sends the tapped set as the "picture" extra.
        ListView pictures = (ListView) pageView(2, R.id.picture_list_view);
        assertEquals(2, rows(pictures));
        loadMore(pictures);
        assertEquals(3, rows(pictures));
        Intent set = clickItem(pictures, pictures.getHeaderViewsCount());
        assertEquals(PicturesDetailActivity.class.getName(), set.getComponent().getClassName());
        assertEquals("2013", ((Msg) set.getParcelableExtra("picture")).id);
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        AppServer server = AppServer.get();
        showTab(1);
        ListView news = (ListView) pageView(1, R.id.list_view);
        // Status 0 makes the next load fail. The retry with status 1 must send page "2" again, so
        // a failed load does not advance the page number, and it then brings the third row.
        server.star.status = 0;
        loadMore(news);
        server.star.status = 1;
        loadMore(news);
        assertEquals("2", server.lastForm.get("page"));
        assertEquals(3, rows(news));

        showTab(2);
        ListView pictures = (ListView) pageView(2, R.id.picture_list_view);
        server.star.status = 0;
        loadMore(pictures);
        server.star.status = 1;
        loadMore(pictures);
        assertEquals("2", server.lastForm.get("page"));
        assertEquals(3, rows(pictures));

        // seven films of the star: two pages of works, after a pull down
        for (int i = 0; i < 5; i++) {
            // Each new film copies film 5001 by reparsing its JSON, so changing the id leaves the
            // original untouched. This adds ids 5900 to 5904 to the two seeded films.
            server.movie.films.add(new JSONObject(server.movie.film("5001").toString()).put("id", "590" + i));
        }
        showTab(3);
        // The works page holds its own pager. The film type is page 0 of it, tagged with
        // R.id.viewpager in the works page's child manager.
        Fragment films = page(3).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        PullToRefreshGridView grid = (PullToRefreshGridView) films.getView().findViewById(R.id.grid_view);
        pull(grid, false);
        // The pull down loads the first page, which is 6 of the 7 films.
        assertEquals(6, grid.getRefreshableView().getAdapter().getCount());
        server.star.status = 0;
        pull(grid, true);
        server.star.status = 1;
        pull(grid, true);
        assertEquals("2", server.lastForm.get("page"));
        // After a failed pull up and a repeated one that again sends page "2", the seventh film
        // arrives: 6 + 1 = 7.
        assertEquals(7, grid.getRefreshableView().getAdapter().getCount());
    }

    /** Lets the grid's pull listener ask for the next page (up) or the first (down). */
    @SuppressWarnings("unchecked")
    private static void pull(PullToRefreshGridView grid, boolean up) throws Exception {
        // Reads PullToRefreshBase's private listener field by reflection and calls its callbacks
        // directly, without touch events. The cast assumes the grid registered an
        // OnRefreshListener2.
        Field field = PullToRefreshBase.class.getDeclaredField("listener");
        field.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<GridView> listener = (PullToRefreshBase.OnRefreshListener2<GridView>) field.get(grid);
        if (up) {
            listener.onPullUpToRefresh(grid);
        } else {
            listener.onPullDownToRefresh(grid);
        }
        loaded();
    }

    @Test
    public void worksPageShowsEachTypeWithItsCountAndOpensAPoster() {
        showTab(3);
        Fragment works = page(3);
        // The indicator's first child is the row of type tabs, matching child pages 0 to 2: 电影,
        // 电视剧, 综艺.
        ViewGroup typeTabs = (ViewGroup) ((ViewGroup) works.getView().findViewById(R.id.indicator)).getChildAt(0);
        assertEquals("电影", text(typeTabs.getChildAt(0)));
        Fragment films = works.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        // The film page starts with the star's two seeded films and shows that count in its label.
        assertEquals("有2部电影作品", text(films.getView().findViewById(R.id.count_label)));
        com.handmark.pulltorefresh.library.PullToRefreshGridView grid =
                (com.handmark.pulltorefresh.library.PullToRefreshGridView) films.getView().findViewById(R.id.grid_view);
        assertEquals(2, grid.getRefreshableView().getAdapter().getCount());

        // Position 0 is the first poster, and its Movie goes in the "movie" extra.
        Intent intent = clickItem(grid.getRefreshableView(), 0);
        assertEquals(MovieDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5001", ((Movie) intent.getParcelableExtra("movie")).id);

        // Each type tab click selects its page, and loaded lets that page's first load run before
        // its count label is read.
        typeTabs.getChildAt(1).performClick();
        loaded();
        Fragment tv = works.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        assertEquals("有2部电视剧作品", text(tv.getView().findViewById(R.id.count_label)));
        typeTabs.getChildAt(2).performClick();
        loaded();
        Fragment shows = works.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2");
        assertEquals("有1部综艺作品", text(shows.getView().findViewById(R.id.count_label)));
    }

    @Test
    public void commentsShowTheirCountNeedALoginAndOpenTheFullList() {
        // Before any comment the count is 0, and the badge is still shown.
        assertEquals("0", text(pageView(0, R.id.comment_count)));
        assertTrue(pageView(0, R.id.comment_count_badge).isShown());

        pageView(0, R.id.comment_btn).performClick();
        // Without a logged-in user, the comment button opens the logon screen instead of the input
        // popup.
        assertEquals(LogonActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        User user = new User();
        user.userId = "u1";
        user.nickname = "读者";
        // Logs the user in through the helper. The idle runs any queued main-looper work before
        // the next click.
        CyanCommentHelper.loginUser(activity, user);
        shadowOf(Looper.getMainLooper()).idle();
        pageView(0, R.id.comment_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.input_field)).setText("演得真好");
        // Sending the typed text raises the shown count from 0 to 1 once loaded has run.
        popup.getContentView().findViewById(R.id.send_button).performClick();
        loaded();
        assertEquals("1", text(pageView(0, R.id.comment_count)));

        pageView(0, R.id.comment_count_btn).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), list.getComponent().getClassName());
        // The comment list receives a Msg of type "star" carrying the star's id "1" from setUp.
        Msg msg = list.getParcelableExtra("msg");
        assertEquals("star", msg.type);
        assertEquals("1", msg.id);
    }

    @Test
    public void aClosedStarPageStopsHearingEvents() throws Exception {
        // Destroying runs the page's teardown. EventBus's private subscribers list is then read by
        // reflection and must hold no StarDetailFragment.
        controller.pause().stop().destroy();
        Field field = EventBus.class.getDeclaredField("subscribers");
        field.setAccessible(true);
        for (Object subscriber : (List<?>) field.get(EventBus.getDefault())) {
            assertFalse(subscriber instanceof StarDetailFragment);
        }
    }
}

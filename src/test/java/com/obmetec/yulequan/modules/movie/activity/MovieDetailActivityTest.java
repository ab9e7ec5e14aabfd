/*
 * Drives the movie detail screen under Robolectric against the local AppServer, which is started
 * before each test and stopped after it. A test opens the screen with a bare Movie (id, title,
 * type) through open. It then moves the ViewPager with tab, which looks up that page's fragment by
 * its pager tag. Rows are tapped with performItemClick or performClick, and the test checks the
 * started intent, the latest toast or the shown texts. Each helper that changes the screen ends
 * with settle, so the delayed loads and their requests finish before anything is asserted. The
 * expected strings depend on what the test server returns for each movie id.
 */
package com.obmetec.yulequan.modules.movie.activity;

import static com.obmetec.yulequan.modules.movie.MovieTests.all;
import static com.obmetec.yulequan.modules.movie.MovieTests.settle;
import static com.obmetec.yulequan.modules.movie.MovieTests.subscribed;
import static com.obmetec.yulequan.modules.movie.MovieTests.texts;
import static com.obmetec.yulequan.modules.movie.MovieTests.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obmetec.yulequan.AppTestSupport;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.db.ColumnDao;
import com.obmetec.yulequan.modules.message.activity.CommentListActivity;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.mine.activity.LogonActivity;
import com.obmetec.yulequan.modules.movie.entities.Movie;
import com.obmetec.yulequan.modules.movie.fragment.MovieDetailFragment;
import com.obmetec.yulequan.modules.star.activity.StarDetailActivity;
import com.obmetec.yulequan.modules.star.entities.Star;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccessToken;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appserver.AppServer;

/** A movie's detail screen: its tabs by kind, intro, sources, episodes, periods, cast, recommendations, comments. */
@RunWith(RobolectricTestRunner.class)
public class MovieDetailActivityTest {
    /**
     * Replaced on each call to open, so after a second open in one test every helper acts on the
     * newest screen.
     */
    private MovieDetailActivity activity;
    private ActivityController<MovieDetailActivity> controller;

    /**
     * Runs before each test, so every test gets its own server; a test that edits server data must
     * do so after this and before open.
     */
    @Before
    public void setUp() {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    private void open(String id, String title, String type) {
        Movie movie = new Movie();
        movie.id = id;
        movie.title = title;
        movie.type = type;
        movie.clarity = 1;
        // The movie goes in the "movie" extra, which is the only input the screen gets; everything
        // else it shows comes from the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class).putExtra("movie", movie);
        controller = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup();
        activity = controller.get();
        // Setup alone only schedules the delayed loads; without settle the tab texts asserted next
        // would still be empty.
        settle();
    }

    /** Shows the detail tab at this position and returns its view. */
    private View tab(int position) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        // The page's fragment loads its data after a delay, so the clock is run before its view is
        // read.
        settle();
        // The tag is "android:switcher:" plus the pager id and the position, the name
        // FragmentPagerAdapter gives the fragment it creates for that position.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    private static void tap(AdapterView<?> list, int position) {
        // Passes a null row view and uses the position as the item id, so a listener is reached
        // only through the position and id arguments.
        list.performItemClick(null, position, position);
    }

    /** The web player the last tap opened: its url and title. */
    private static String played() {
        // Each call removes the intent it returns, so one tap is checked once, and a later call
        // returns null if nothing else was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MovieWebActivity.class.getName(), intent.getComponent().getClassName());
        // The server root is stripped so the result reads as a path plus the name, for example
        // "play/5001/1 长夜将明".
        return intent.getStringExtra("url").replace(AppServer.ROOT, "") + " " + intent.getStringExtra("moviename");
    }

    /** The grid of episode numbers of the first page, and the page titles. */
    private static GridView firstPage(View tab) {
        for (GridView grid : all(tab, GridView.class)) {
            // Episode pages can share this grid id, so the page whose first cell reads "1" is
            // chosen; for 35 episodes that is the "1-30" page.
            if (grid.getId() == R.id.movie_player_gridview && ((TextView) grid.getAdapter().getView(0, null, grid)).getText().equals("1")) {
                return grid;
            }
        }
        // Fails the test rather than returning null, so a missing page is reported here and not as
        // a later NullPointerException.
        throw new AssertionError("no first page");
    }

    @Test
    public void introShowsTheMovieAndPlaysItOrSaysThereIsNoSource() {
        open("5001", "长夜将明", "MOVIE_TYPE_FILM");
        // A film gets three tabs: intro, play and recommendations.
        assertEquals(Arrays.asList("简介", "播放", "推荐"), texts(activity.findViewById(R.id.indicator)));
        View intro = tab(0);
        assertEquals("长夜将明", text(intro, R.id.movie_detail_movie_title));
        assertEquals("张一鸣", text(intro, R.id.movie_detail_movie_director));
        assertEquals("剧情", text(intro, R.id.movie_detail_movie_type));
        assertEquals("2015/内地/国语", text(intro, R.id.movie_detail_movie_info));
        assertEquals("林若溪 吴德", text(intro, R.id.movie_detail_movie_cast));
        assertEquals("优酷", text(intro, R.id.movie_detail_movie_name));
        assertEquals("简介：一座小城的最后一夜，几个陌生人的命运悄然相连。", text(intro, R.id.movie_detail_movie_brief).trim());
        assertTrue(intro.findViewById(R.id.movie_detail_movie_hd).isShown());
        // the tabs of a film are kept for the next film
        assertEquals(3, ColumnDao.queryByModule("MOVIE_TYPE_FILM").size());

        // With a source, the play button starts the web player for the film id, giving
        // "play/5001/1".
        intro.findViewById(R.id.movie_detail_play_button).performClick();
        assertEquals("play/5001/1 长夜将明", played());

        // The second open makes 5008, a film the server gives no source, the current screen; the
        // tap shows a toast and starts nothing.
        open("5008", "远山", "MOVIE_TYPE_FILM");
        tab(0).findViewById(R.id.movie_detail_play_button).performClick();
        assertEquals("播放源未找到", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aClosedDetailScreenStopsHearingEvents() throws Exception {
        open("5001", "长夜将明", "MOVIE_TYPE_FILM");
        tab(0);
        // The intro fragment registers on the event bus once its page is shown; destroying the
        // activity must remove it, or the dead fragment would still receive events.
        assertTrue(subscribed(MovieDetailFragment.class));
        controller.pause().stop().destroy();
        assertFalse(subscribed(MovieDetailFragment.class));
    }

    @Test
    public void sourcesEpisodesAndPeriodsOpenThePlayer() {
        open("5007", "白昼之城", "MOVIE_TYPE_FILM");
        GridView sources = (GridView) tab(1).findViewById(R.id.sidebar_movie_sourcelist);
        // A film's play tab lists its sources; tapping the second one (position 1) gives a url
        // ending in 2.
        assertEquals(Arrays.asList("优酷", "爱奇艺", "腾讯视频"), texts(sources, R.id.sidebar_movie_name));
        tap(sources, 1);
        assertEquals("play/5007/2 白昼之城", played());

        open("6001", "人间烟火", "MOVIE_TYPE_TV");
        // A TV series gets five tabs, adding plot and cast to a film's three.
        assertEquals(Arrays.asList("简介", "播放", "剧情", "演员表", "推荐"), texts(activity.findViewById(R.id.indicator)));
        View episodes = tab(1);
        assertEquals("共35集", text(episodes, R.id.movie_detail_episode_count));
        assertEquals(Arrays.asList("1-30", "31-35"), texts(episodes.findViewById(R.id.movie_detail_episode_indicator)));
        // Position 2 on the first page is episode 3, so the url is "play/6001/1/3": the first
        // source, then the episode.
        tap(firstPage(episodes), 2);
        assertEquals("play/6001/1/3 人间烟火", played());
        // another source: its own episodes, from the first page
        tap((GridView) episodes.findViewById(R.id.sidebar_list), 1);
        settle();
        assertEquals("共20集", text(episodes, R.id.movie_detail_episode_count));
        assertEquals(Arrays.asList("1-20"), texts(episodes.findViewById(R.id.movie_detail_episode_indicator)));
        assertEquals(20, firstPage(episodes).getAdapter().getCount());
        tap(firstPage(episodes), 2);
        assertEquals("play/6001/2/3 人间烟火", played());

        open("7001", "欢乐周末", "MOVIE_TYPE_VARIETY");
        View periods = tab(1);
        GridView periodList = (GridView) periods.findViewById(R.id.period_list);
        // The first series shows 8 periods; choosing series 1 replaces them with its 3, and period
        // 1 plays as "play/7001/2/2".
        assertEquals(8, periodList.getAdapter().getCount());
        tap((GridView) periods.findViewById(R.id.series_list), 1);
        assertEquals(3, periodList.getAdapter().getCount());
        assertEquals("2015-07-15期", ((TextView) periodList.getAdapter().getView(1, null, periodList)).getText());
        tap(periodList, 1);
        assertEquals("play/7001/2/2 欢乐周末", played());
    }

    @Test
    public void aSeriesWithoutSourcesSaysThereIsNothingToPlay() throws Exception {
        // The film's plays are emptied before open, because the screen reads them only when it
        // loads.
        AppServer.get().movie.film("6004").put("plays", new JSONArray());
        open("6004", "雨巷人家", "MOVIE_TYPE_TV");
        View episodes = tab(1);
        assertEquals("暂无数据", withText(episodes, "暂无数据").getText());
        // With no sources, only the "暂无数据" text is shown and no grid is drawn at all.
        assertTrue(all(episodes, GridView.class).isEmpty());

        AppServer.get().movie.film("7002").put("plays", new JSONArray());
        open("7002", "奔跑吧朋友", "MOVIE_TYPE_VARIETY");
        View periods = tab(1);
        assertEquals("暂无数据", withText(periods, "暂无数据").getText());
        assertTrue(all(periods, GridView.class).isEmpty());
    }

    @Test
    public void castRowsOpenTheRolePageAndTheStarPageOfActorsThatHaveOne() {
        open("6001", "人间烟火", "MOVIE_TYPE_TV");
        // Tab 3 of a series is the cast list; each row shows a role name in star_name and the
        // actor in role_name.
        ListView cast = (ListView) tab(3).findViewById(R.id.listview);
        assertEquals(Arrays.asList("许小满", "许父", "程远"), texts(cast, R.id.star_name));
        assertEquals(Arrays.asList("林若溪", "老戏骨", "孙嘉树"), texts(cast, R.id.role_name));

        // Tapping the role name opens the role page with that role's id, here "821".
        withText(cast, "许小满").performClick();
        Intent role = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MovieRoleDetailActivity.class.getName(), role.getComponent().getClassName());
        assertEquals("821", role.getStringExtra("roleid"));

        // Tapping an actor who has a star page opens it with a Star that carries the star's id and
        // name.
        withText(cast, "林若溪").performClick();
        Intent starPage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StarDetailActivity.class.getName(), starPage.getComponent().getClassName());
        Star star = starPage.getParcelableExtra("star");
        assertEquals("1 林若溪", star.id + " " + star.title);

        // an actor without a star page, drawn in a row that showed one with a page (after the header row)
        View row = cast.getAdapter().getView(3, null, cast);
        // Row 2 (老戏骨, no star page) is drawn into the view first made for row 3 (孙嘉树, who has
        // one); its click must not keep the earlier actor's page.
        cast.getAdapter().getView(2, row, cast).findViewById(R.id.role_name).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void recommendedSectionsOpenTheirMovie() {
        open("5001", "长夜将明", "MOVIE_TYPE_FILM");
        ListView sections = (ListView) tab(2).findViewById(R.id.movie_detail_movie_recommendation_list);
        List<String> rows = new ArrayList<String>();
        View row = null;
        // Each section becomes a string of its title followed by the titles in its grid, so a
        // section's order and contents are checked in a single assertion.
        for (int i = 0; i < sections.getAdapter().getCount(); i++) {
            row = sections.getAdapter().getView(i, null, sections);
            GridView grid = (GridView) row.findViewById(R.id.movie_grid);
            StringBuilder names = new StringBuilder(text(row, R.id.section_title));
            for (int j = 0; j < grid.getAdapter().getCount(); j++) {
                names.append(' ').append(((Movie) grid.getAdapter().getItem(j)).title);
            }
            rows.add(names.toString());
        }
        assertEquals(Arrays.asList("同类型电影 第七日 远山", "同导演电影 月光列车 风起时 白昼之城 海上灯塔",
                "同主演电影 南方来信"), rows);
        // row is the last section drawn, 同主演电影; its first poster opens 南方来信 on a new detail
        // screen, and this screen finishes.
        tap((GridView) row.findViewById(R.id.movie_grid), 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Movie movie = next.getParcelableExtra("movie");
        assertEquals("5002 南方来信 MOVIE_TYPE_FILM", movie.id + " " + movie.title + " " + movie.type);
        assertTrue(activity.isFinishing());

        // one section (an anime): its row drawn again (the list reuses it) shows each poster once
        open("8001", "星河少年", "MOVIE_TYPE_ANIME");
        sections = (ListView) tab(2).findViewById(R.id.movie_detail_movie_recommendation_list);
        row = sections.getAdapter().getView(0, null, sections);
        // Drawing the same row a second time must not append the posters again, so the grid still
        // holds one movie.
        sections.getAdapter().getView(0, row, sections);
        GridView grid = (GridView) row.findViewById(R.id.movie_grid);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("小狐狸阿蓝", ((Movie) grid.getAdapter().getItem(0)).title);
    }

    @Test
    public void commentsShowTheCountTakeANewOneWhenLoggedInAndListAll() {
        open("5001", "长夜将明", "MOVIE_TYPE_FILM");
        View intro = tab(0);
        // The count starts at "0" for this film, and the comment box is shown on the intro.
        assertEquals("0", text(intro, R.id.movie_detail_comments));
        assertTrue(intro.findViewById(R.id.movie_detail_comment_box).isShown());

        // Without a comment-service token the add button sends the user to the login screen.
        intro.findViewById(R.id.movie_detail_movie_comment_add_btn).performClick();
        assertEquals(LogonActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Any AccessToken set on the SDK is enough for the add button to open the input popup
        // instead.
        CyanSdk.getInstance(activity).setAccessToken(new AccessToken());
        intro.findViewById(R.id.movie_detail_movie_comment_add_btn).performClick();
        View input = popupWith(R.id.send_button);
        ((EditText) input.findViewById(R.id.input_field)).setText("好看");
        input.findViewById(R.id.send_button).performClick();
        // Sending posts the comment to the server; after settle the count reads "1".
        settle();
        assertEquals("1", text(intro, R.id.movie_detail_comments));

        // The "more" button opens the comment list with a Msg whose type is "v" and whose id is
        // the film's.
        intro.findViewById(R.id.movie_detail_movie_comment_more).performClick();
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), list.getComponent().getClassName());
        Msg msg = list.getParcelableExtra("msg");
        assertEquals("v 5001", msg.type + " " + msg.id);
    }

    private static View popupWith(int id) {
        // The input popup is a separate window that is not under the activity's content view, so
        // each root view held by WindowManagerGlobal is searched.
        for (View window : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.isShown() && window.findViewById(id) != null) {
                return window;
            }
        }
        throw new AssertionError("no popup");
    }

    private static String text(View root, int id) {
        // Throws a NullPointerException if no view under root has this id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

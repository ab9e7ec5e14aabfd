/*
 * Runs the search screen against the local AppServer. It covers typing, searching, reading result
 * rows by type code, tapping them through to their detail screens, paging, the empty state,
 * clearing and the offline toast. Results are read through the HeaderViewListAdapter that
 * RKXListView puts around the result adapter, so click positions must add the header count. settle
 * waits for background work with AppTestSupport.settle, then gives the main looper 700 ms for the
 * list's delayed handling.
 */
package com.obmetec.yulequan.modules.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alrinor.library.widgets.RKXListView;
import com.obmetec.yulequan.AppTestSupport;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.modules.message.adapter.SearchResultAdapter;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.message.entities.Search;
import com.obmetec.yulequan.modules.movie.activity.MovieDetailActivity;
import com.obmetec.yulequan.modules.movie.activity.MovieWebActivity;
import com.obmetec.yulequan.modules.movie.entities.Movie;
import com.obmetec.yulequan.modules.picture.activity.PicturesDetailActivity;
import com.obmetec.yulequan.modules.star.activity.StarDetailActivity;
import com.obmetec.yulequan.modules.star.entities.Star;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SearchViewActivityTest {
    private AppServer server;
    private SearchViewActivity search;
    private RKXListView list;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
        // A fresh search screen for each test, built without an intent.
        search = Robolectric.buildActivity(SearchViewActivity.class).setup().get();
        list = (RKXListView) search.findViewById(R.id.search_result);
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    private void searchFor(String keyword) {
        ((EditText) search.findViewById(R.id.search_input_text)).setText(keyword);
        search.findViewById(R.id.search_go).performClick();
        // Each search settles before the test reads any row.
        settle();
    }

    private static void settle() {
        AppTestSupport.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    private ListAdapter results() {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private Search result(int i) {
        return (Search) results().getItem(i);
    }

    private String rowText(int i, int id) {
        return ((TextView) results().getView(i, null, list).findViewById(id)).getText().toString();
    }

    private Intent tap(int i) {
        // The click position counts header rows, while the id is the result index. Returns the
        // activity the tap started, or null.
        list.performItemClick(null, list.getHeaderViewsCount() + i, i);
        return shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void typingClearingAndResultsByTypeWithPagingOpenTheirScreens() throws Exception {
        View clear = search.findViewById(R.id.search_input_clear);
        ((EditText) search.findViewById(R.id.search_input_text)).setText("林");
        // Any typed text shows the clear button.
        assertTrue(clear.isShown());

        // a Chinese keyword over news, people and pictures
        searchFor("林若溪");
        assertFalse(search.findViewById(R.id.search_result_placeholder_icon).isShown());
        assertEquals(4, results().getCount());
        // Type codes choose the row layout and the target screen: "1" news, "53" a person, "3"
        // pictures, "54" a programme.
        assertEquals("1", result(0).typeId);
        assertEquals("林若溪获最佳演员提名", rowText(0, R.id.listitem_search_title));
        // A news row shows the article's hit count as the server holds it.
        assertEquals(String.valueOf(server.message.article(result(0).id).getInt("hits")),
                rowText(0, R.id.listitem_search_news_count));
        assertEquals("53", result(3).typeId);
        assertEquals("演员", rowText(3, R.id.listitem_search_person_desc));
        Intent star = tap(3);
        assertEquals(StarDetailActivity.class.getName(), star.getComponent().getClassName());
        // A person result opens StarDetailActivity with a Star extra carrying the name.
        assertEquals("林若溪", ((Star) star.getParcelableExtra("star")).title);
        Intent article = tap(0);
        assertEquals(MsgsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(result(0).id, ((Msg) article.getParcelableExtra("msg")).id);

        searchFor("片场花絮");
        // The picture set is the last result here, so its position is taken from the count.
        Search picture = result(results().getCount() - 1);
        assertEquals("3", picture.typeId);
        Intent set = tap(results().getCount() - 1);
        assertEquals(PicturesDetailActivity.class.getName(), set.getComponent().getClassName());
        // A picture set is handed on as a Msg under "picture".
        assertEquals(picture.id, ((Msg) set.getParcelableExtra("picture")).id);

        // a programme: its cast, its detail screen and its play link
        searchFor("人间烟火");
        assertEquals(1, results().getCount());
        assertEquals("54", result(0).typeId);
        View programme = results().getView(0, null, list);
        assertTrue(((TextView) programme.findViewById(R.id.listitem_search_play_cast)).getText().toString()
                .startsWith("主演：林若溪 老戏骨"));
        Intent movie = tap(0);
        assertEquals(MovieDetailActivity.class.getName(), movie.getComponent().getClassName());
        // A programme opens MovieDetailActivity as a TV-type Movie, while its play button opens
        // MovieWebActivity with the result's url.
        assertEquals("MOVIE_TYPE_TV", ((Movie) movie.getParcelableExtra("movie")).type);
        programme.findViewById(R.id.listitem_search_play_play).performClick();
        Intent play = shadowOf(search).getNextStartedActivity();
        assertEquals(MovieWebActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(result(0).url, play.getStringExtra("url"));

        // a result of another code on that recycled row keeps none of the programme
        Search other = new Search();
        other.typeId = "55";
        other.title = "其他结果";
        // A separate adapter lets one row view be made for the programme and passed back as
        // convertView for the code-55 result.
        SearchResultAdapter rows = new SearchResultAdapter(search);
        rows.setItems(new ArrayList<Search>(Arrays.asList(result(0), other)));
        View row = rows.getView(1, rows.getView(0, null, list), list);
        assertEquals("其他结果", ((TextView) row.findViewById(R.id.listitem_search_title)).getText().toString());
        // The title comes from the new result, while the cast and summary fields come back empty.
        assertEquals("", ((TextView) row.findViewById(R.id.listitem_search_play_cast)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.listitem_search_play_summary)).getText().toString());
        row.findViewById(R.id.listitem_search_play_play).performClick();
        // For the code-55 result the play button starts no activity.
        assertEquals(null, shadowOf(search).getNextStartedActivity());

        // twelve news in pages of ten
        searchFor("粉丝");
        assertEquals(10, results().getCount());
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // Clicking the footer, the header adapter's last row, fetches the second page and appends
        // it: 10 + 2.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        settle();
        assertEquals(12, results().getCount());

        searchFor("没有这个词");
        // A keyword with no match shows load_nodata.
        assertEquals(search.getString(R.string.load_nodata),
                ((TextView) search.findViewById(R.id.text)).getText().toString());

        clear.performClick();
        assertEquals("", ((EditText) search.findViewById(R.id.search_input_text)).getText().toString());
        // Clearing empties the input, brings back the placeholder and hides the load layout.
        assertTrue(search.findViewById(R.id.search_result_placeholder_icon).isShown());
        assertFalse(search.findViewById(R.id.load_layout).isShown());

        // With no active network, the search toasts instead of loading.
        shadowOf((ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        searchFor("林若溪");
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());

        search.findViewById(R.id.search_back_button).performClick();
        // The back button finishes the screen.
        assertTrue(search.isFinishing());
    }
}

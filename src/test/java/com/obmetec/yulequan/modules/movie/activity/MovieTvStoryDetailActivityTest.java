/*
 * Reaches the episode plot screen the way a user does: it opens the 人间烟火 detail screen, goes to
 * its plot tab, taps an episode number and then builds MovieTvStoryDetailActivity from the intent
 * that tap started. The tests then move between episodes with the previous and next buttons and
 * with swipes made of raw touch events on the scroll view. shown reads the episode label together
 * with the first plot text in the flipper. A final check calls StoryGestureListener.onFling
 * directly to see that a mostly vertical fling is not consumed.
 */
package com.obmetec.yulequan.modules.movie.activity;

import static com.obmetec.yulequan.modules.movie.MovieTests.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.obmetec.yulequan.AppTestSupport;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.modules.movie.MovieTests;
import com.obmetec.yulequan.modules.movie.entities.Movie;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import appserver.AppServer;

/** The plot tab of a TV series and the plot of one episode, paged by buttons and flings. */
@RunWith(RobolectricTestRunner.class)
public class MovieTvStoryDetailActivityTest {
    /**
     * Set by openEpisode from the intent the number tap started, so it carries the extras the
     * detail screen passes.
     */
    private MovieTvStoryDetailActivity story;

    @Before
    public void setUp() {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    /** The plot tab of 人间烟火: its pages of episode numbers; a number opens that episode's plot. */
    private void openEpisode(int number) {
        Movie movie = new Movie();
        movie.id = "6001";
        movie.title = "人间烟火";
        movie.type = "MOVIE_TYPE_TV";
        MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class).putExtra("movie", movie))
                .setup().get();
        settle();
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(2);
        settle();
        View plots = detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2").getView();
        assertEquals("共35集", ((TextView) plots.findViewById(R.id.movie_detail_episode_count)).getText());
        assertEquals(Arrays.asList("1-30", "31-35"), MovieTests.texts(plots.findViewById(R.id.movie_detail_episode_indicator)));
        // The first shown grid in layout order is the "1-30" page, so position number - 1 is that
        // episode; numbers above 30 would not be on it.
        GridView numbers = MovieTests.all(plots, GridView.class).get(0);
        numbers.performItemClick(null, number - 1, number - 1);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        story = Robolectric.buildActivity(MovieTvStoryDetailActivity.class, intent).setup().get();
        settle();
    }

    private String shown() {
        // The episode label plus the first TextView shown in the flipper, for example "第3集
        // 《人间烟火》第3集：真相浮出水面。".
        return ((TextView) story.findViewById(R.id.story_unit)).getText() + " "
                + MovieTests.all(story.findViewById(R.id.flipper), TextView.class).get(0).getText().toString().trim();
    }

    /**
     * Sends a down event, three moves at quarter steps 10 ms apart and an up event at 40 ms; for
     * 300 to 20 the moves are at x 230, 160 and 90.
     */
    private void swipe(float fromX, float toX, float fromY, float toY) {
        View view = story.findViewById(R.id.scrollview);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 3; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 4, fromY + (toY - fromY) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, toY, 0));
        settle();
    }

    @Test
    public void anEpisodesPlotPagesByButtonsAndFlings() {
        openEpisode(3);
        assertEquals("第3集 《人间烟火》第3集：真相浮出水面。", shown());
        story.findViewById(R.id.next_button).performClick();
        settle();
        assertEquals("第4集 《人间烟火》第4集：旧友重逢，往事重提。", shown());
        story.findViewById(R.id.prev_button).performClick();
        settle();
        assertEquals("第3集 《人间烟火》第3集：真相浮出水面。", shown());
        // A swipe from right to left goes to the next episode; the opposite swipe goes back.
        swipe(300, 20, 100, 100);
        assertEquals("第4集 《人间烟火》第4集：旧友重逢，往事重提。", shown());
        swipe(20, 300, 100, 100);
        assertEquals("第3集 《人间烟火》第3集：真相浮出水面。", shown());
    }

    @Test
    public void theFirstEpisodeHasNoPreviousAndVerticalFlingsAreLeftToTheScrollView() {
        openEpisode(1);
        // On episode 1 the previous button is disabled and a rightward swipe leaves the plot
        // unchanged.
        assertFalse(story.findViewById(R.id.prev_button).isEnabled());
        assertTrue(story.findViewById(R.id.next_button).isEnabled());
        swipe(20, 300, 100, 100);
        assertEquals("第1集 《人间烟火》第1集：故事开始，人物登场。", shown());

        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 110, 20, 0);
        // The fling moves 10 px sideways and 380 px up; onFling returns false so the scroll view
        // handles it.
        assertFalse(new StoryGestureListener(story).onFling(down, up, 0, -5000));
    }
}

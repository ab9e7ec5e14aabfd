/*
 * Tests the app's swipe-to-close gesture and its list of live screens. The drag helper sends a
 * down, a move and an up at one height to the decor view. The tests show three things: only a drag
 * that starts at the left edge and reaches far enough right finishes the activity; a tap at that
 * edge still reaches the view under it; and RKApplication's private activityStack drops screens
 * that finish or are destroyed.
 */
package com.alrinor.library.widgets.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obmetec.yulequan.AppTestSupport;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.app.RKApplication;
import com.obmetec.yulequan.modules.message.activity.CommentListActivity;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.mine.activity.AboutAppActivity;
import com.obmetec.yulequan.modules.star.activity.StarDetailActivity;
import com.obmetec.yulequan.modules.star.entities.Star;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class GestureHelperTest {

    @After
    public void tearDown() {
        AppServer.stop();
    }

    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // All three events share the down time t and y = 200, and the move goes straight to the
        // end point, so drags differ only in their start and end x.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    private static CommentListActivity open() {
        // The comment screen is built from a Msg extra and loads from the local server. settle
        // waits for that load before the test touches any view.
        AppTestSupport.startServer();
        Msg msg = new Msg();
        msg.id = "1001";
        msg.type = "news";
        msg.title = "t";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("msg", msg);
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        AppTestSupport.settle();
        return activity;
    }

    @Test
    public void swipingRightFromTheLeftEdgeClosesTheScreen() {
        CommentListActivity activity = open();
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth();

        // A drag from mid-screen to the right edge leaves the screen open, so a swipe must start
        // at the edge. One from x = 2 to a quarter of the width also leaves it open, so the swipe
        // must travel far. Only x = 2 to the right edge closes the screen.
        drag(decor, width / 2f, width - 1);
        assertFalse(activity.isFinishing());
        drag(decor, 2, width / 4f);
        assertFalse(activity.isFinishing());
        drag(decor, 2, width - 1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTapAtTheLeftEdgeStillClicks() {
        CommentListActivity activity = open();
        View back = activity.findViewById(R.id.title_back);
        int[] at = new int[2];
        back.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        float y = at[1] + back.getHeight() / 2f;
        View decor = activity.getWindow().getDecorView();
        // The tap lands 2 px into the back button at its vertical centre, inside the left-edge
        // region where a swipe starts. A down and up with no move must still deliver the click,
        // which finishes the screen.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 2, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 2, y, 0));
        // idle runs the click, which a view performs from a message queued after the up event.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSlidingScreensCloseWithTheSwipeToo() {
        AppTestSupport.startServer();
        Star star = new Star();
        star.id = "1";
        star.title = "林若溪";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarDetailActivity.class).putExtra("star", star);
        // The star detail screen, set up from a Star extra holding only an id and a title, must
        // follow the same swipe rule as the comment screen.
        StarDetailActivity activity = Robolectric.buildActivity(StarDetailActivity.class, intent).setup().get();
        AppTestSupport.settle();
        View decor = activity.getWindow().getDecorView();
        drag(decor, 2, decor.getWidth() / 4f);
        assertFalse(activity.isFinishing());
        drag(decor, 2, decor.getWidth() - 1);
        assertTrue(activity.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theAppsScreenListHoldsTheLiveScreensOnly() throws Exception {
        // activityStack is private, so the test reads the live list by reflection from the running
        // application.
        Field field = RKApplication.class.getDeclaredField("activityStack");
        field.setAccessible(true);
        List<Activity> stack = (List<Activity>) field.get(RuntimeEnvironment.getApplication());
        AboutAppActivity first = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        ActivityController<AboutAppActivity> second = Robolectric.buildActivity(AboutAppActivity.class).setup();
        // the lower screen closes, twice over
        first.finish();
        // Afterwards the list must hold only second, so a repeated finish must neither remove
        // another entry nor add the first one back.
        first.finish();
        assertEquals(Arrays.asList(second.get()), stack);
        // rotated: the old instance is destroyed without finish()
        second.recreate();
        // After recreate, second.get() returns the new instance. The list must therefore have
        // dropped the destroyed one and holds only its replacement.
        assertEquals(Arrays.asList(second.get()), stack);
    }
}

package com.alrinor.library.widgets.gesture;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obmetec.yulequan.AppTestSupport;
import com.obmetec.yulequan.modules.message.activity.CommentListActivity;
import com.obmetec.yulequan.modules.message.entities.Msg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class GestureHelperTest {

    @After
    public void tearDown() {
        AppServer.stop();
    }

    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    @Test
    public void swipingRightFromTheLeftEdgeClosesTheScreen() {
        AppTestSupport.startServer();
        Msg msg = new Msg();
        msg.id = "1001";
        msg.type = "news";
        msg.title = "t";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("msg", msg);
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        AppTestSupport.settle();
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth();

        drag(decor, width / 2f, width - 1);
        assertFalse(activity.isFinishing());
        drag(decor, 2, width / 4f);
        assertFalse(activity.isFinishing());
        drag(decor, 2, width - 1);
        assertTrue(activity.isFinishing());
    }
}

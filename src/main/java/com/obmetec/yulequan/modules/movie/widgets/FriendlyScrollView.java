package com.obmetec.yulequan.modules.movie.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that also lets a gesture detector see the touches its children get, so a sideways
 * fling over the content still reaches the detector (the view's own touches reach it through its
 * OnTouchListener).
 */
public class FriendlyScrollView extends ScrollView {

    private GestureDetector gestureDetector;

    public FriendlyScrollView(Context context) {
        super(context);
    }

    public FriendlyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            // The detector only watches: its result is ignored, so scrolling and the children's
            // touch handling stay as they are.
            gestureDetector.onTouchEvent(ev);
        }
        // ScrollView still decides interception; once it intercepts, later events go to
        // onTouchEvent instead of here.
        return super.onInterceptTouchEvent(ev);
    }
}

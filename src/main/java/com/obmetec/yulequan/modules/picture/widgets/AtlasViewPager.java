/*
 * A ViewPager that keeps its parent from taking touches while the user swipes inside it, and hands
 * them back at the first and last pages. onInterceptTouchEvent records where a one-finger gesture
 * started and whether it still counts as a tap. onTouchEvent uses that start point to decide when
 * to release the parent, and it performs the click on release. The disallowIntercept flag, set
 * through requestDisallowInterceptTouchEvent, stops the pager itself from intercepting. Both touch
 * handlers catch any Exception or Error, log it and report the event as unhandled.
 */
package com.obmetec.yulequan.modules.picture.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 *
 *     定制ViewPager：处理与父视图的触摸事件冲突，并捕获触摸处理中的异常
 */
public class AtlasViewPager extends ViewPager{
    private float downX;
    private float downY;
    /**
     * Set by requestDisallowInterceptTouchEvent; while it is true, interceptTouch returns false
     * without asking ViewPager.
     */
    private boolean disallowIntercept = false;
    /**
     * True from a down event until the finger moves too far or a click is performed.
     */
    boolean isClick = true;
    
    public AtlasViewPager(Context context) {
        super(context);
    }

    public AtlasViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean interceptTouch(MotionEvent ev){
        if (!this.disallowIntercept) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 请求父视图不要拦截touch事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // A multi-finger down keeps the previous start point and tap state and goes
                    // straight to the normal intercept check.
                    if (ev.getPointerCount() > 1) {
                        return interceptTouch(ev);
                    }
                    downX = ev.getX();
                    downY = ev.getY();
                    isClick = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example: a down at x 100 followed by a move to x 112 is 12 pixels away, more
                    // than 10, so the gesture is no longer a tap.
                    if((ev.getPointerCount() < 1 && Math.abs(ev.getY() - downY) > 10)
                            || Math.abs(ev.getX() - downX) > 10){
                        isClick = false;
                    }
                    break;
            }
            return interceptTouch(ev);
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        // Reached only when the touch handling throws; the exception is logged and the touch is
        // not intercepted.
        return false;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    // There is no break here, so after the click an up event also runs the edge
                    // checks below.
                    if(isClick) performClick();
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_CANCEL:
                    if (ev.getPointerCount() > 1) {
                        return super.onTouchEvent(ev);
                    }
                    // At the last page with the finger left of its start, or at the first page
                    // with it right of its start, the pager cannot scroll further, so the parent
                    // may intercept again.
                    if (getCurrentItem() == getAdapter().getCount() - 1
                            && ev.getX() < downX) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else if (getCurrentItem() == 0 && ev.getX() > downX) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
            }
            return super.onTouchEvent(ev);
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean performClick() {
        // Clearing isClick first means one gesture fires at most one click, until the next down
        // event resets it.
        isClick = false;
        return super.performClick();
    }

    /**
     * Only true is passed on to the parent; false only clears this pager's own flag.
     */
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        if (disallowIntercept) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

}

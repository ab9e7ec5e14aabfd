package com.alrinor.library.widgets.gesture;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 从左边缘向右滑过一半宽度时关闭所在的Activity
 */
public class GestureLayout extends FrameLayout {

	private static final int EDGE_DP = 30;

	private Activity activity;
	private boolean enableGesture = true;
	private boolean dragging;
	private boolean fromEdge;
	private float downX;

	public GestureLayout(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	public void setEnableGesture(boolean enable) {
		this.enableGesture = enable;
	}

	/**
	 * A touch from the left edge stays with the views under it (a tap there still clicks) until it
	 * moves right past the touch slop; then it is the swipe's.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			// Only touches that start within 30dp of the left edge count, e.g. 60px at density 2.
			fromEdge = enableGesture && downX < EDGE_DP * getResources().getDisplayMetrics().density;
			dragging = false;
		} else if (fromEdge && ev.getAction() == MotionEvent.ACTION_MOVE) {
			dragging = ev.getX() - downX > ViewConfiguration.get(getContext()).getScaledTouchSlop();
		}
		return dragging || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// No view under an edge touch took it, so its moves come here.
		if (!dragging && fromEdge && ev.getAction() == MotionEvent.ACTION_MOVE) {
			dragging = ev.getX() - downX > ViewConfiguration.get(getContext()).getScaledTouchSlop();
		}
		if (!dragging) {
			// Returning true for an edge touch keeps its later moves coming here.
			return fromEdge || super.onTouchEvent(ev);
		}
		// Clamped at 0, so dragging back left never moves the content past its resting place.
		float dx = Math.max(0, ev.getX() - downX);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			getChildAt(0).setTranslationX(dx);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// Finishes when released past half the width, e.g. more than 540px on a 1080px view. A
			// cancel past that point finishes too.
			if (dx > getWidth() / 2) {
				activity.finish();
			} else {
				getChildAt(0).setTranslationX(0);
			}
			break;
		}
		return true;
	}
}

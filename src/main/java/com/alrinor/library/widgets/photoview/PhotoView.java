/*
 * An ImageView that reports taps to an OnViewTapListener.
 */
package com.alrinor.library.widgets.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 查看大图的ImageView，点击时通知OnViewTapListener
 */
public class PhotoView extends ImageView {

	private OnViewTapListener tapListener;
	private float downX, downY;

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		this.tapListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			// Consuming the down event is what makes the matching up event arrive here.
			return true;
		case MotionEvent.ACTION_UP:
			// A tap means the finger moved less than 10 px on each axis. A down at (50, 50) and an
			// up at (58, 45) counts; an up at (62, 50) does not.
			if (tapListener != null && Math.abs(event.getX() - downX) < 10
					&& Math.abs(event.getY() - downY) < 10) {
				tapListener.onViewTap(this, event.getX(), event.getY());
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}

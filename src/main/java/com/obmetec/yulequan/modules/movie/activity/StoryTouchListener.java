/*
 * Forwards every touch on the story's scroll view to the activity's gestureDetector. It reports
 * the touch as consumed only when the detector handled it, as with an accepted fling.
 */
package com.obmetec.yulequan.modules.movie.activity;

import android.view.MotionEvent;
import android.view.View;

class StoryTouchListener implements View.OnTouchListener {
	final MovieTvStoryDetailActivity activity;

	StoryTouchListener(MovieTvStoryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
}

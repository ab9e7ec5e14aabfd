/*
 * Turns horizontal flings on the episode text into episode changes on MovieTvStoryDetailActivity,
 * using the same steps as its prev and next buttons. onDown, single taps and long presses return
 * false or do nothing, so StoryTouchListener does not consume them and the scroll view keeps
 * handling them.
 */
package com.obmetec.yulequan.modules.movie.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class StoryGestureListener extends GestureDetector.SimpleOnGestureListener {
	final MovieTvStoryDetailActivity activity;

	StoryGestureListener(MovieTvStoryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		super.onShowPress(e);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	// swipe left for the next episode, right for the previous one
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling counts only when it travels more than 200 pixels and is faster than 100 pixels
		// per second. For example, moving from x=500 to x=250 is a 250-pixel leftward swipe, which
		// goes to the next episode.
		if (e1.getX() - e2.getX() > 200 && Math.abs(velocityX) > 100) {
			// On the last episode the swipe is not consumed and storyIndex stays the same.
			if (activity.storyIndex < activity.storyCount) {
				++activity.storyIndex;
				activity.updateNavButtons();
				activity.requestStory();
				return true;
			}
			return false;
		} else if (e2.getX() - e1.getX() > 200 && Math.abs(velocityX) > 100) {
			if (activity.storyIndex > 1) {
				--activity.storyIndex;
				activity.updateNavButtons();
				activity.requestStory();
				return true;
			}
			return false;
		}
		// Flings that are too short or too slow are left to the scroll view.
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
}

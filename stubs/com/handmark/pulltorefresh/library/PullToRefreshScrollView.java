package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the pull-to-refresh library's scroll view layout, in the app's variant whose
 * refreshable view is a {@link MyScrollView}.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<MyScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected MyScrollView createRefreshableView(Context context, AttributeSet attrs) {
		// Unlike the library, this stub ignores attrs for the inner view.
		return new MyScrollView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		MyScrollView scrollView = getRefreshableView();
		View content = scrollView.getChildAt(0);
		return content == null || scrollView.getScrollY() >= content.getHeight() - scrollView.getHeight();
	}
}

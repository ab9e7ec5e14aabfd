package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Stand-in for the pull-to-refresh library's grid layout: wraps a GridView that takes the grid
 * attributes of the layout (columns, spacing).
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gridView = new GridView(context, attrs);
		// The layout's id belongs to this wrapper, not to the grid inside it.
		gridView.setId(View.NO_ID);
		return gridView;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart() {
		GridView grid = getRefreshableView();
		View first = grid.getChildAt(0);
		return first == null || grid.getFirstVisiblePosition() == 0 && first.getTop() >= grid.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		GridView grid = getRefreshableView();
		int count = grid.getCount();
		View last = grid.getChildAt(grid.getChildCount() - 1);
		return last == null || grid.getLastVisiblePosition() >= count - 1
				&& last.getBottom() <= grid.getHeight() - grid.getPaddingBottom();
	}
}

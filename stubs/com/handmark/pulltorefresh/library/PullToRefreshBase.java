package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh library (Android-PullToRefresh, not served as a jar): a vertical
 * layout of a header label, the refreshable view and a footer label. Pulling down at the start of
 * the view (mode PULL_FROM_START or BOTH), or up at its end (PULL_FROM_END or BOTH), further than
 * a threshold and letting go shows the label and calls the listener; onRefreshComplete() hides it.
 * Child views given in a layout go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final TextView headerView;
	private final TextView footerView;
	private final int touchSlop;
	private final int pullThreshold;
	private final LoadingLayoutProxy loadingLayoutProxy = new LoadingLayoutProxy(this);
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private boolean refreshing;
	private float downY;
	/** 1 while pulling down from the start, -1 while pulling up from the end, else 0. */
	private int pullDirection;
	CharSequence lastUpdatedLabel;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullThreshold = (int) (48 * getResources().getDisplayMetrics().density);
		headerView = createLabel(context);
		footerView = createLabel(context);
		refreshableView = createRefreshableView(context, attrs);
		super.addView(headerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(footerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** The scrolling view this layout wraps; attrs are the layout's own attributes. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the view shows its start, so a pull down may begin. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the view shows its end, so a pull up may begin. */
	protected abstract boolean isReadyForPullEnd();

	private static TextView createLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setPadding(0, 16, 0, 16);
		label.setVisibility(GONE);
		label.setTag("");
		return label;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (refreshableView instanceof ViewGroup) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("the refreshable view takes no children");
		}
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final LoadingLayoutProxy getLoadingLayoutProxy() {
		return loadingLayoutProxy;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public final void onRefreshComplete() {
		refreshing = false;
		headerView.setVisibility(GONE);
		footerView.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return trackPull(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
			trackPull(ev);
			return true;
		}
		int direction = pullDirection;
		pullDirection = 0;
		if (direction != 0) {
			if (action == MotionEvent.ACTION_UP && (ev.getY() - downY) * direction >= pullThreshold) {
				startRefresh(direction > 0);
			} else {
				onRefreshComplete();
			}
		}
		return true;
	}

	/** Notes where a touch went down and whether a pull has begun; true while one is under way. */
	private boolean trackPull(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pullDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (pullDirection == 0 && !refreshing) {
				if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
					pullDirection = 1;
				} else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
					pullDirection = -1;
				}
			}
			if (pullDirection != 0) {
				TextView label = pullDirection > 0 ? headerView : footerView;
				label.setTag(dy * pullDirection >= pullThreshold ? "松开即可刷新" : pullDirection > 0 ? "下拉刷新" : "上拉加载更多");
				label.setVisibility(VISIBLE);
				updateLabels();
			}
			break;
		}
		return pullDirection != 0;
	}

	private void startRefresh(boolean fromStart) {
		refreshing = true;
		TextView label = fromStart ? headerView : footerView;
		label.setTag("正在载入...");
		label.setVisibility(VISIBLE);
		updateLabels();
		if (listener != null) {
			if (fromStart) {
				listener.onPullDownToRefresh(this);
			} else {
				listener.onPullUpToRefresh(this);
			}
		}
	}

	/** Shows each label's state text (kept as its tag) with the last-updated line under it. */
	void updateLabels() {
		for (TextView label : new TextView[] { headerView, footerView }) {
			Object state = label.getTag();
			label.setText(lastUpdatedLabel == null ? String.valueOf(state) : state + "\n" + lastUpdatedLabel);
		}
	}
}

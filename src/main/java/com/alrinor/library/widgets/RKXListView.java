/*
 * A ListView with a pull-down refresh header and a footer that loads more by pulling, clicking, or
 * reaching the bottom. During a drag, the finger movement divided by RATIO grows the header's
 * visible height at the top or the footer's bottom margin at the end. On release, a pull past
 * headerHeight calls startRefresh or startLoadMore, which set their flag and notify the listener
 * once. The caller ends these with stopRefresh and stopLoadMore, directly or through the delayed
 * runnables. One Scroller animates the header or footer back, and scrollMode decides which one
 * computeScroll updates.
 */
package com.alrinor.library.widgets;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class RKXListView extends ListView implements OnClickListener, OnScrollListener{

	/**
	 * -1 means no touch is tracked; onTouchEvent resets it at release and takes the next event's
	 * position as the start.
	 */
	private float lastTouchY = -1;
	private FooterLayout footer;
	RelativeLayout headerContainer;
	private HeaderLayout header;
	/**
	 * The last count reported by onScroll; when position totalItemCount - 1 is visible, the list
	 * is at its end.
	 */
	private int totalItemCount;
	
	private boolean canUpdateTime = true;//更新头显示标志
	/**
	 * 0 makes computeScroll drive the header's visible height; any other value drives the footer's
	 * bottom margin.
	 */
	int scrollMode;//加载模式
	private boolean autoLoadMore = false;//自动加载
	private boolean pullRefreshEnabled = false;//拉刷新
	private boolean pullLoadEnabled;//拉加载
	private boolean clickEnabled;//点击加载
	private boolean refreshing = false;//刷新标志
	private boolean loadingMore;//加载标志
	
	private boolean footerAdded = false;
	/**
	 * Set by HeaderLayoutListener after the first layout, and used as the pull threshold for both
	 * the header and the footer.
	 */
	int headerHeight;//头部大小(布局文件)
	/**
	 * -1 means no refresh time has been set; setRefreshTime(long) and restore update it.
	 */
	private long lastRefreshTime = -1;//刷新时间
	
	Scroller scroller;
	private LinearLayout slideContainer;
	private RKXListViewListener listener;

	public RKXListView(Context context) {
		super(context);
		this.initViews(context);
	}

	public RKXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public RKXListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	private void initViews(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Registers itself to keep totalItemCount current and to see when scrolling goes idle.
		super.setOnScrollListener(this);
		
		footer = new FooterLayout(context);
		header = new HeaderLayout(context);
		headerContainer = header.getContainer();
		headerContainer.setOnClickListener(this);
		
        // The refresh header is added before slideContainer, so it is row 0.
        addHeaderView(header);
		
		slideContainer = new LinearLayout(context);
		slideContainer.setOnClickListener(this);
        
        addHeaderView(slideContainer);
        //获取header实际高度
        header.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
	}
	
	/**
	 * 拉动头部
	 * @param delta
	 */
	private void pullDownHeader(float delta) {
		// The scaled delta is truncated to int; for example, with headerHeight 100 and a current
		// height of 90, a delta of 15 gives 105 and the header turns ready.
		header.setVisiableHeight((int) delta + header.getVisiableHeight());
		if (pullRefreshEnabled && !refreshing) {
			if (header.getVisiableHeight() > headerHeight) {
				header.setState(HeaderLayout.STATE_READY);
			} else {
				header.setState(HeaderLayout.STATE_NORMAL);
			}
		}
		// Keeps the list pinned at the top while the header grows.
		setSelection(0);
	}
	
	/**
	 * 拉动尾部
	 * @param delta
	 */
	public void pullUpFooter(float delta) {
		// For example, a margin of 95 plus a delta of 10 gives 105, which passes a headerHeight of
		// 100 and switches the footer to ready.
		int height = (int) delta + footer.getBottomMargin();
		if (pullLoadEnabled && !loadingMore) {
			if (height > headerHeight) {// 大于头部高度时，变成“松开载入更多”
				footer.setState(FooterLayout.STATE_READY);
			} else {
				footer.setState(FooterLayout.STATE_NORMAL);
			}
		}
		// setBottomMargin ignores negatives, so pulling back past zero leaves the previous margin
		// in place.
		footer.setBottomMargin(height);
		setSelection(totalItemCount - 1);// scroll to bottom
	}
	
	final void startLoadMore() {
		// The flag blocks repeated triggers from release, click and scroll-idle until stopLoadMore
		// clears it.
		if(!loadingMore){
			loadingMore = true;
			footer.setState(FooterLayout.STATE_LOADING);
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}
	
	public final void startRefresh() {
		if(!refreshing){
			refreshing = true;
			header.setState(HeaderLayout.STATE_REFRESHING);
			if (listener != null) {
				listener.onRefresh();
			}
		}
	}
	
	/**
	 * 复位头部大小
	 */
	final void resetHeaderHeight() {
		int oldSize = header.getVisiableHeight();
		if (oldSize == 0) {
			return;
		}
		// While refreshing, the header stays open, and only an over-pull animates back to
		// headerHeight; for example, a height of 150 with headerHeight 100 scrolls by -50.
		// Otherwise the header animates to zero over 400 ms.
		if (refreshing && oldSize <= headerHeight) {
			return;
		}
		int targetSize = 0;
		if (refreshing && oldSize > headerHeight) {
			targetSize = headerHeight;
		}
		scrollMode = 0;
		scroller.startScroll(0, oldSize, 0, targetSize - oldSize, 400);
		invalidate();
	}
	
	/**
	 * 复位尾部大小
	 */
	private void resetFooterHeight() {
		int bottomMargin = footer.getBottomMargin();
		// Only a stretched footer is animated, from its current margin down to zero.
		if (bottomMargin > 0) {
			scrollMode = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}
	
	private void updateRefreshTime() {
		// 0 and -1 both count as no earlier refresh, so the header shows the just-now text.
		if (lastRefreshTime != 0 && lastRefreshTime != -1){
			//更新头时间
			long currentTime = System.currentTimeMillis();
			// Each branch checks a coarser unit; for example, 90 seconds fails the seconds test
			// and gives 90 / 60 = 1 minute, and anything past five days shows the full date.
			if (((currentTime - lastRefreshTime) / 1000) < 10){
				setRefreshTime("刚刚");
			}else if (((currentTime - lastRefreshTime) / 1000) < 60){
				setRefreshTime(((currentTime - lastRefreshTime) / 1000) + "秒前刷新");
			}else if (((currentTime - lastRefreshTime) / 1000 / 60) < 60){
				setRefreshTime(((currentTime - lastRefreshTime) / 1000 / 60) + "分钟前刷新");
			}else if (((currentTime - lastRefreshTime) / 1000 / 60 / 60) < 24){
				setRefreshTime(((currentTime - lastRefreshTime) / 1000 / 60 / 60) + "小时前刷新");
			}else if (((currentTime - lastRefreshTime) / 1000 / 60 / 60 / 24) < 5){
				setRefreshTime(((currentTime - lastRefreshTime) / 1000 / 60 / 60 / 24) + "天前刷新");
			}else{
				String date = DateFormat.format("yyyy年M月d日", lastRefreshTime) + "刷新";
				setRefreshTime(date);
			}
		}else {
			setRefreshTime("刚刚");
		}
	}
	
	public final void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			// The flag is cleared first, so resetHeaderHeight animates the header all the way to
			// zero.
			resetHeaderHeight();
		}
	}
	
	final void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			// The footer goes back to the normal tip text, even in click mode.
			footer.setState(FooterLayout.STATE_NORMAL);
		}
	}
	
	/**
	 * 设置点击加载更多
	 */
	public void setClickEnable(boolean clickEnabled){
		this.clickEnabled = clickEnabled;
		// When disabled, the footer collapses and its clicks go to this class's empty onClick, so
		// they do nothing.
		if (!this.clickEnabled) {
			footer.hideFooter();
			footer.setOnClickListener(this);
		} else {
			// Clears loadingMore so the first click can start a load.
			loadingMore = false;
			footer.showFooter();
			footer.setState(FooterLayout.STATE_CLICKENABLE);
			footer.setOnClickListener(new ClickLoadClickListener(this));
		}
	}
	
	/**
	 * 可进行刷新操作
	 * @param pullRefreshEnable
	 */
	public void setPullRefreshEnable(boolean pullRefreshEnable) {
		pullRefreshEnabled = pullRefreshEnable;
		if (!pullRefreshEnabled) {
			headerContainer.setVisibility(View.INVISIBLE);
		} else {
			headerContainer.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 设置松开可加载更多
	 * @param pullLoadEnabled
	 */
	public void setPullLoadEnable(boolean pullLoadEnabled) {
		this.pullLoadEnabled = pullLoadEnabled;
		// When disabled, the footer collapses and its clicks go to the empty onClick, as in
		// setClickEnable.
		if (!this.pullLoadEnabled) {
			footer.hideFooter();
			footer.setOnClickListener(this);
		} else {
			loadingMore = false;
			footer.showFooter();
			footer.setState(FooterLayout.STATE_NORMAL);
			footer.setOnClickListener(new PullLoadClickListener(this));
		}
	}
	
	public void setRKXListViewListener(RKXListViewListener listener) {
		this.listener = listener;
	}
	
	
	public void setRefreshTime(String time) {
		header.setTime(time);
	}
	
	public void setRefreshTime(long time) {
		lastRefreshTime = time;
	}
	
	public LinearLayout getSlideContainer() {
		return slideContainer;
	}
	
	public void triggerRefresh() {
		// new Handler() binds to the calling thread's looper, so these methods must run on a
		// thread that has one, such as the UI thread.
		new Handler().postDelayed(new CompleteRefreshRunnable(this), 1000);
	}
	
	public void stopLoadingDelayed() {
		new Handler().postDelayed(new CompleteLoadMoreRunnable(this), 600);
	}
	
	/**
	 * 设置自动加载更多
	 * @param autoLoadMore
	 */
	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}
	
	/**
	 * 视图移动
	 */
	@Override
	public void computeScroll() {
		// While the scroller runs, each frame writes its current y to the header or footer and
		// requests another frame.
		if (scroller.computeScrollOffset()) {
			if (scrollMode == 0) {
				header.setVisiableHeight(scroller.getCurrY());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * 触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Takes the current position as the start when an event arrives with no tracked start, for
		// example the first move after a release reset.
		if (lastTouchY == -1) {
			lastTouchY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = ev.getRawY();
			canUpdateTime = true;
			break;
		case MotionEvent.ACTION_MOVE: {
			// A positive push is a downward finger move; the header takes it only at the top, and
			// only if the header is already open or the move is downward.
			final float push = ev.getRawY() - lastTouchY;// 分清滚动方向
			lastTouchY = ev.getRawY();
			if (getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > 0 || push > 0)) {
				// The refresh time text is updated once per gesture, and only after a refresh time
				// has been set.
				if (canUpdateTime && lastRefreshTime != -1){
					updateRefreshTime();
					canUpdateTime = false;
				}
				// 下滑头显示
				pullDownHeader(push / RATIO);
			} else if (getLastVisiblePosition() == totalItemCount - 1 && (footer.getBottomMargin() > 0 || push < 0)) {
				// A 36 px upward move gives -push = 36, which RATIO 1.8 scales to 20 px of footer
				// margin.
				pullUpFooter(-push / RATIO);
			}
			break;
		}
		default:
			// Up, cancel and every other action end the gesture: thresholds are checked and the
			// visible end animates back.
			lastTouchY = -1;
			if (getLastVisiblePosition() == totalItemCount - 1) {// bottom
				// A release past headerHeight starts the load before resetFooterHeight, so the
				// footer collapses while the load runs.
				if (pullLoadEnabled && footer.getBottomMargin() > headerHeight) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			if (getFirstVisiblePosition() == 0) {// The first item.
				if (pullRefreshEnabled && header.getVisiableHeight() > headerHeight) {
					startRefresh();
				}
				resetHeaderHeight();
				canUpdateTime = true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
	
	/**
	 * 设置参考值
	 */
	private static final float RATIO = 1.8f;

	/**
	 * 滑动监听
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// Only the count is kept; the touch and idle handlers use it for their end-of-list checks.
		this.totalItemCount = totalItemCount;
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Auto-load requires both pull-load and auto-load to be enabled, and fires when scrolling
		// stops with the last row visible.
		if (pullLoadEnabled && autoLoadMore && getLastVisiblePosition() == totalItemCount - 1 && scrollState == SCROLL_STATE_IDLE) {
			startLoadMore();
		}
	}
	
	/**
	 * 加入footer
	 */
	public void setAdapter(ListAdapter adapter) {
		// make sure the footer is only added once.
		if (!footerAdded) {
			// The footer is added before super.setAdapter so it is part of the list's rows; later
			// calls only swap the adapter.
			footerAdded = true;
			// 把尾部添加进去
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}
	
	/****
	 * 保存当前状态
	 */
	@Override
	public Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("superSavedState", super.onSaveInstanceState());
		bundle.putBoolean("enablePullRefresh", pullRefreshEnabled);
		bundle.putBoolean("enableLoadMore", pullLoadEnabled);
		// Only the mode flags and the refresh time are saved; the refreshing and loading flags are
		// not.
		bundle.putBoolean("enableClick", clickEnabled);
		bundle.putLong("lastRefreshTime", lastRefreshTime);
		return bundle;
	}
	
	/***
	 * 恢复状态
	 */
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle savedState = (Bundle) state;
			super.onRestoreInstanceState(savedState.getParcelable("superSavedState"));
			setPullRefreshEnable(savedState.getBoolean("enablePullRefresh"));
			setPullLoadEnable(savedState.getBoolean("enableLoadMore"));
			// setClickEnable(false) would hide the footer that pull-load has just shown.
			if (savedState.getBoolean("enableClick") || !pullLoadEnabled)
				setClickEnable(savedState.getBoolean("enableClick"));
			// Restored after the setters, none of which reads lastRefreshTime.
			lastRefreshTime = savedState.getLong("lastRefreshTime");
		} else {
			super.onRestoreInstanceState(state);
		}
	}
}

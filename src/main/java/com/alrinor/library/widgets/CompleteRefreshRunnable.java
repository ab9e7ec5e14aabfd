/*
 * triggerRefresh posts this to reveal the header with an animation and then put the list into the
 * refreshing state.
 */
package com.alrinor.library.widgets;

/**
 * 展开header并开始刷新
 *
 */
class CompleteRefreshRunnable implements Runnable {
   	final RKXListView list;
   	CompleteRefreshRunnable(RKXListView list) {
       this.list = list;
   	}
   	public void run() {
   		list.scrollMode = 0;
   		// Animates the header's visible height from minus headerHeight to plus headerHeight over
   		// 400 ms; scrollMode 0 makes computeScroll apply it to the header.
   		list.scroller.startScroll(0, -list.headerHeight, 0, list.headerHeight * 2, 400);
   		list.invalidate();
   		list.resetHeaderHeight();
   		// startRefresh runs last so the refreshing flag is still clear when resetHeaderHeight
   		// checks it.
   		list.startRefresh();
   	}
}

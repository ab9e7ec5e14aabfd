/*
 * stopLoadingDelayed posts this with a delay to end both refresh and load-more; each stop call
 * does nothing if its flag is already clear.
 */
package com.alrinor.library.widgets;

/**
 * 数据加载完后停止刷新和加载
 *
 */
class CompleteLoadMoreRunnable implements Runnable {
    final RKXListView list;
    CompleteLoadMoreRunnable(RKXListView list) {
        this.list = list;
    }
    public void run() {
    	list.stopRefresh();
    	list.stopLoadMore();
    }
}

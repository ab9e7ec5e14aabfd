/*
 * Callbacks a list uses to ask its owner to refresh or to load more.
 */
package com.alrinor.library.widgets;

/**
 * 列表刷新和加载更多监听
 */
public interface RKXListViewListener {

	void onRefresh();

	void onLoadMore();

}

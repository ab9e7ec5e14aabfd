/*
 * Footer click handler set in pull-to-load mode; a click starts a load as a completed pull would,
 * unless a load is already running.
 */
package com.alrinor.library.widgets;

import android.view.View;

/**
 * footer监听点击，拉进行加载
 *
 */
class PullLoadClickListener implements View.OnClickListener {
    final RKXListView list;
    PullLoadClickListener(RKXListView list) {
        this.list = list;
    }
    public void onClick(View v) {
    	list.startLoadMore();
    }
}

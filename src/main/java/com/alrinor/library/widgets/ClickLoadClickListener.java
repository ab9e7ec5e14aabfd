/*
 * Footer click handler for click-to-load mode; each click calls startLoadMore, which does nothing
 * while a load is running.
 */
package com.alrinor.library.widgets;

import android.view.View;

/**
 * footer监听点击，点击操作进行加载
 *
 */
class ClickLoadClickListener implements View.OnClickListener {
    final RKXListView list;
    ClickLoadClickListener(RKXListView list) {
        this.list = list;
    }
    public void onClick(View v) {
    	list.startLoadMore();
    }
}

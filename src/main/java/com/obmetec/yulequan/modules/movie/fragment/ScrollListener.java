/*
 * Scroll listener for the movie grid that passes each callback on to the list view itself, which
 * also implements OnScrollListener, and then recolours the filter bar from the fragment's current
 * scroll offset.
 */
package com.obmetec.yulequan.modules.movie.fragment;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {
    final MovieListFragment fragment;

    ScrollListener(MovieListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The list keeps its own load-more tracking, which this listener replaced.
        ((AbsListView.OnScrollListener) view).onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ((AbsListView.OnScrollListener) view).onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Runs on every scroll callback, after the list has handled it.
        this.fragment.updateFilterBarColor(this.fragment.getScrollY());
    }
}

package com.obmetec.yulequan.modules.movie.fragment;

import android.widget.AbsListView;

/**
 * Drives the filter bar fade from the list's scroll position on every scroll callback.
 */
class ScrollListener implements AbsListView.OnScrollListener {
    final MovieListFragment fragment;

    ScrollListener(MovieListFragment MovieListFragment) {
        this.fragment = MovieListFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // The list keeps its own load-more tracking, which this listener replaced.
        ((AbsListView.OnScrollListener) absListView).onScrollStateChanged(absListView, i);
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        ((AbsListView.OnScrollListener) absListView).onScroll(absListView, i, i2, i3);
        this.fragment.updateTitleAlpha(this.fragment.getScrollY());
    }
}

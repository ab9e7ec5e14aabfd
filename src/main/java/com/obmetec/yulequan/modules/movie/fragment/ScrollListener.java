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
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        this.fragment.updateTitleAlpha(this.fragment.getScrollY());
    }
}

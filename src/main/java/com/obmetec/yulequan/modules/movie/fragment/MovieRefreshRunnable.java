package com.obmetec.yulequan.modules.movie.fragment;

/**
 * Runs the deferred first load of the periods tab.
 */
class MovieRefreshRunnable implements Runnable {
    final MovieSeriesFragment fragment;

    MovieRefreshRunnable(MovieSeriesFragment movieSeriesFragment) {
        this.fragment = movieSeriesFragment;
    }

    @Override
    public void run() {
        // Whether a load is still needed is decided by loadIfNeeded.
        this.fragment.loadIfNeeded();
    }
}

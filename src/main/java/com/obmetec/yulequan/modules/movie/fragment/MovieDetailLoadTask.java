/*
 * Runnable posted by MovieDetailFragment.setUserVisibleHint that calls the fragment's loadIfNeeded
 * when it runs 200 ms later.
 */
package com.obmetec.yulequan.modules.movie.fragment;

class MovieDetailLoadTask implements Runnable {

    final MovieDetailFragment detailFragment;

    MovieDetailLoadTask(MovieDetailFragment detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void run() {
        detailFragment.loadIfNeeded();
    }
}

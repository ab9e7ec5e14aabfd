/*
 * Runnable posted by MovieRecommendFragment.setUserVisibleHint that calls the fragment's
 * loadIfNeeded when it runs 200 ms later.
 */
package com.obmetec.yulequan.modules.movie.fragment;

class MovieRecommendLoadTask implements Runnable {

    final MovieRecommendFragment recommendFragment;

    MovieRecommendLoadTask(MovieRecommendFragment recommendFragment) {
        this.recommendFragment = recommendFragment;
    }

    @Override
    public void run() {
        recommendFragment.loadIfNeeded();
    }
}

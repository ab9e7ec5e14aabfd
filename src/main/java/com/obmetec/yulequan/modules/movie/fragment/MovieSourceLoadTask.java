/*
 * Runnable posted by MovieSourceFragment.setUserVisibleHint that calls the fragment's loadIfNeeded
 * when it runs 200 ms later.
 */
package com.obmetec.yulequan.modules.movie.fragment;

class MovieSourceLoadTask implements Runnable {

    final MovieSourceFragment sourceFragment;

    MovieSourceLoadTask(MovieSourceFragment sourceFragment) {
        this.sourceFragment = sourceFragment;
    }

    @Override
    public void run() {
        sourceFragment.loadIfNeeded();
    }
}

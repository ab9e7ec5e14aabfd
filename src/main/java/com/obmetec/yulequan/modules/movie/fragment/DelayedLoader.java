/*
 * Runnable that MovieListFragment posts from setUserVisibleHint; when it runs, it calls
 * loadIfNeeded on that fragment.
 */
package com.obmetec.yulequan.modules.movie.fragment;

class DelayedLoader implements Runnable {
    final MovieListFragment fragment;

    DelayedLoader(MovieListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.loadIfNeeded();
    }
}

/*
 * Delayed Runnable that calls loadIfNeeded on the count fragment it was built with.
 */
package com.obmetec.yulequan.modules.movie.fragment;

class CountDelayedLoad implements Runnable {
	final MovieCountFragment fragment;

	CountDelayedLoad(MovieCountFragment countFragment) {
		fragment = countFragment;
	}

	@Override
	public void run() {
		fragment.loadIfNeeded();
	}
}

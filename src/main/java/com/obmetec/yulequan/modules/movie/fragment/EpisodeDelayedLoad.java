/*
 * Delayed Runnable that calls loadIfNeeded on the episode fragment it was built with.
 */
package com.obmetec.yulequan.modules.movie.fragment;

class EpisodeDelayedLoad implements Runnable {
	final MovieEpisodeFragment fragment;

	EpisodeDelayedLoad(MovieEpisodeFragment episodeFragment) {
		fragment = episodeFragment;
	}

	@Override
	public void run() {
		fragment.loadIfNeeded();
	}
}

package com.obmetec.yulequan.modules.movie.fragment;

/**
 * Deferred first load for the episode tab, posted 200 ms after it becomes visible.
 */
class EpisodeDelayedLoad implements Runnable {
	final MovieEpisodeFragment fragment;

	EpisodeDelayedLoad(MovieEpisodeFragment movieepisodefragment) {
		fragment = movieepisodefragment;
	}

	@Override
	public void run() {
		fragment.loadIfNeeded();
	}
}

/*
 * Callback run after a related movie's detail screen is started.
 */
package com.obmetec.yulequan.modules.movie.adapter;

public interface RelatedListener {
	public void onMovieOpened();
}

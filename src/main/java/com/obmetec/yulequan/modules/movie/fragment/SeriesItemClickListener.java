package com.obmetec.yulequan.modules.movie.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.obmetec.yulequan.modules.movie.entities.Movie;

/**
 * Replaces the period list with the episodes of the series tapped in the sidebar.
 */
class SeriesItemClickListener implements AdapterView.OnItemClickListener {

	final MovieSeriesFragment fragment;

	SeriesItemClickListener(MovieSeriesFragment movieseriesfragment) {
		fragment = movieseriesfragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {

		Movie mov = (Movie) adapterview.getAdapter().getItem(i);

		fragment.seriesAdapter.setSelected(i);

		// The parent movie's period is passed again so the new list is given the same period as
		// the first load.
		fragment.periodAdapter.setMovies(mov.episodes, fragment.movie.period);

	}
}

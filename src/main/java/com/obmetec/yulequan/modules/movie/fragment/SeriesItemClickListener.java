/*
 * Handles a tap in MovieSeriesFragment's source grid by marking that source as selected and
 * loading its episodes into the period grid.
 */
package com.obmetec.yulequan.modules.movie.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.obmetec.yulequan.modules.movie.entities.Movie;

class SeriesItemClickListener implements AdapterView.OnItemClickListener {

	final MovieSeriesFragment fragment;

	SeriesItemClickListener(MovieSeriesFragment seriesFragment) {
		fragment = seriesFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Movie series = (Movie) parent.getAdapter().getItem(position);

		fragment.seriesAdapter.setSelected(position);

		// Passes the parent movie's period along with the new episodes, the same pairing
		// parseSeries uses for the first source.
		fragment.periodAdapter.setMovies(series.episodes, fragment.movie.period);

	}
}

/*
 * Handles a tap in MovieEpisodeFragment's source grid. It marks the tapped source as selected,
 * puts that source's episodes into the pager, re-binds and resets the tab indicator, and updates
 * the count label and arrows. It writes straight into the fragment's package-private fields, so
 * those views and adapters must already exist when a click arrives.
 */
package com.obmetec.yulequan.modules.movie.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.obmetec.yulequan.modules.movie.entities.Movie;

class EpisodeItemClickListener implements AdapterView.OnItemClickListener {

	final MovieEpisodeFragment fragment;

	EpisodeItemClickListener(MovieEpisodeFragment episodeFragment) {
		fragment = episodeFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The position comes straight from the sidebar grid, so each item is a series Movie built in
		// parseEpisodes.
		Movie series = (Movie) parent.getAdapter().getItem(position);

		// The adapter is set again after its list changes, and the indicator is re-bound, so the
		// pager starts from the new source's episodes.
		fragment.seriesAdapter.setSelected(position);
		fragment.pagerAdapter.setMovies(series.episodes);
		fragment.viewPager.setAdapter(fragment.pagerAdapter);

		fragment.tabIndicator.setViewPager(fragment.viewPager);
		fragment.tabIndicator.reset();

		fragment.countText.setText("共" + series.episodes.size() + "集");
		// At 30 episodes per page, 95 episodes give ceil(3.17) = 4 pages and both arrows show; 90
		// give 3 pages and both are hidden.
		double pageCount = Math.ceil(series.episodes.size() / 30.0);

		if (pageCount >= 4) {
			fragment.leftArrow.setVisibility(View.VISIBLE);
			fragment.rightArrow.setVisibility(View.VISIBLE);
		} else {
			fragment.leftArrow.setVisibility(View.GONE);
			fragment.rightArrow.setVisibility(View.GONE);
		}
	}
}

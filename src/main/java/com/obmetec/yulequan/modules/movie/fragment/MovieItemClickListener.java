/*
 * Opens the web player for a tapped period of the fragment's show. The adapter item at the tapped
 * position supplies the url and the fragment's movie supplies the title; an empty url shows a
 * toast instead.
 */
package com.obmetec.yulequan.modules.movie.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alrinor.library.widgets.ToastUtil;
import com.obmetec.yulequan.modules.movie.activity.MovieWebActivity;
import com.obmetec.yulequan.modules.movie.entities.Movie;

/**
 * Plays the tapped period of a variety show in the web player, under the show's title.
 */
class MovieItemClickListener implements AdapterView.OnItemClickListener {

	final MovieSeriesFragment fragment;

	MovieItemClickListener(MovieSeriesFragment seriesFragment) {
		fragment = seriesFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Movie period = (Movie) parent.getAdapter().getItem(position);
		// The url must not be null here, since equals is called on it. An empty url means the
		// period has no play source, and the toast says that no source was found.
		if (period.url.equals("")) {
			ToastUtil.show("播放源未找到");
		} else {
			Intent intent = new Intent(fragment.getActivity(), MovieWebActivity.class);
			intent.putExtra("url", period.url);
			intent.putExtra("moviename", fragment.movie.title);
			fragment.startActivity(intent);
		}
	}
}

/*
 * One page of a story grid. Each page holds a movie, the total story count and its own page
 * position, read in onCreate from the arguments or saved state. initViews passes the count and
 * position to a PageNumberAdapter, which supplies the numbers shown in the grid. Tapping a number
 * opens MovieTvStoryDetailActivity with the movie, that number and the total count.
 */
package com.obmetec.yulequan.modules.movie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.widgets.CJGridView;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.LazyFragment;
import com.obmetec.yulequan.modules.movie.activity.MovieTvStoryDetailActivity;
import com.obmetec.yulequan.modules.movie.adapter.PageNumberAdapter;
import com.obmetec.yulequan.modules.movie.entities.Movie;

public class MovieStoryFragment extends LazyFragment implements AdapterView.OnItemClickListener {

	private CJGridView gridView;

	private Movie movie;

	private PageNumberAdapter storyAdapter;

	private int position;
	private int storyCount;

	/**
	 * Runs from onCreateView, after onCreate has created the adapter and read storyCount and
	 * position. Without a bundle both stay 0.
	 */
	private void initViews(ViewGroup root) {
		gridView = (CJGridView) root.findViewById(R.id.grid_view);
		storyAdapter.setTotalAndPage(storyCount, position);
		gridView.setAdapter(storyAdapter);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onResult(RequestResult result) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The adapter is created before the bundle is read, but it is only given its values in
		// initViews.
		storyAdapter = new PageNumberAdapter(getActivity());

		final Bundle bundle = getArguments() != null ? getArguments()
				: savedInstanceState;
		if (bundle != null) {
			movie = bundle.getParcelable("movie");
			position = bundle.getInt("position");
			storyCount = bundle.getInt("storycount");
		}

	}

	/**
	 * The movie, position and count are stored under "movie", "position" and "storycount", the
	 * same keys onCreate and onSaveInstanceState use.
	 */
	public static MovieStoryFragment newInstance(Movie movie, int storyCount, int position) {

		MovieStoryFragment fragment = new MovieStoryFragment();
		Bundle args = new Bundle();
		args.putParcelable("movie", movie);
		args.putInt("position", position);
		args.putInt("storycount", storyCount);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_movie_tv_story, container, false);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		// Expects the adapter's items to be Integers, since the cast fails otherwise. The item
		// value, not the tapped index, becomes the detail position.
		int index = (Integer)adapterView.getAdapter().getItem(pos);
		Intent intent = new Intent(getActivity(),
				MovieTvStoryDetailActivity.class);
		// The movie goes under "movie_tv" for the detail screen, while this fragment's own bundle
		// key is "movie".
		intent.putExtra("movie_tv", movie);
		intent.putExtra("position", index);
		intent.putExtra("storycount", storyCount);
		startActivity(intent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("movie", movie);
		outState.putInt("position", position);
		// Mirrors newInstance, so onCreate can restore the page from saved state when there are no
		// arguments.
		outState.putInt("storycount", storyCount);
	}

}

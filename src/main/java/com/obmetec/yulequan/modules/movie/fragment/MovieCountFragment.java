/*
 * Shows a paged episode picker built from a single episode count rather than a list of episodes.
 * onCreate takes the category id and movie from the arguments or saved state and creates the pager
 * adapter. onCreateView finds the pager, tab indicator, arrows and count label. A CountDelayedLoad
 * is posted 200 ms after the page becomes visible, if it is not yet loaded. onResult then parses
 * the getFilminfo reply and hands the count to the pager adapter together with a minimal Movie.
 */
package com.obmetec.yulequan.modules.movie.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestState;
import com.alrinor.library.widgets.OnRetryListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.LazyFragment;
import com.obmetec.yulequan.modules.movie.adapter.MoviePageAdapter;
import com.obmetec.yulequan.modules.movie.entities.Movie;
import com.obmetec.yulequan.modules.movie.widgets.MovieTabPageIndicator;
import com.obmetec.yulequan.modules.star.widgets.MyViewPager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieCountFragment extends LazyFragment implements OnRetryListener {

	private Movie movie;
	private String categoryId;

	private MoviePageAdapter pagerAdapter;

	private TextView countText;
	private ImageView leftArrow;
	private ImageView rightArrow;

	private MovieTabPageIndicator tabIndicator;
	private MyViewPager viewPager;

	private RKLoadLayout loadLayout;

	/**
	 * Stores under "catid" and "movie", matching onCreate and onSaveInstanceState.
	 */
	public static MovieCountFragment newInstance(String catid, Movie movie) {

		MovieCountFragment fragment = new MovieCountFragment();
		Bundle args = new Bundle();
		args.putString("catid", catid);
		args.putParcelable("movie", movie);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Only looks views up. The pager adapter is attached later in parseCount, once a count is
	 * known.
	 */
	private void initViews(ViewGroup root) {

		loadLayout = (RKLoadLayout) root.findViewById(R.id.rkloadlayout);
		loadLayout.setListener(this);

		leftArrow = (ImageView) root.findViewById(R.id.movie_detail_episode_left_arrow);
		rightArrow = (ImageView) root.findViewById(R.id.movie_detail_episode_right_arrow);
		viewPager = (MyViewPager) root.findViewById(R.id.movie_detail_episode_viewpager);
		tabIndicator = (MovieTabPageIndicator) root.findViewById(R.id.movie_detail_episode_indicator);
		countText = (TextView) root.findViewById(R.id.movie_detail_episode_count);
	}

	private void parseCount(JSONObject json) throws JSONException {
		// "count" is read before success is marked, so a missing count leaves isLoaded false for a
		// retry.
		int count = json.getInt("count");
		loadLayout.setState(RequestState.SUCCESS);
		isLoaded = true;

		// A new Movie that carries only the movie id and category is passed with the count.
		// Nothing else from the loaded movie is copied.
		Movie storyMovie = new Movie();
		storyMovie.id = movie.id;
		storyMovie.catId = this.categoryId;
		pagerAdapter.setData(count, storyMovie);
		// The adapter is set on the pager before the indicator is bound to it, so the indicator
		// can read the pages.
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);
		countText.setText("共" + count + "集");
		// 30 episodes per page
		double pageCount = Math.ceil(count / 30.0);

		// For example, a count of 95 gives ceil(3.17) = 4 pages, so both arrows are shown. A count
		// of 90 gives 3 pages, and their visibility is left as it is.
		if (pageCount >= 4) {
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Status 1 parses the count and status 2 shows the no-data state. Any other status, a failed
	 * request or a JSONException shows the failure state, passing the current isLoaded flag along.
	 */
	@Override
	public void onResult(RequestResult result) {

		if (result.getState() == RequestState.SUCCESS) {
			try {

				JSONObject json = new JSONObject(result.getData());
				int status = json.getInt("status");
				if (status == 1) {
					parseCount(json);
				} else if (status == 2) {
					loadLayout.setState(RequestState.NODATA);
				} else {
					loadLayout.setState(RequestState.LOAD_FAIL, isLoaded);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				loadLayout.setState(RequestState.LOAD_FAIL, isLoaded);
			}
		} else {
			loadLayout.setState(RequestState.LOAD_FAIL, isLoaded);
		}
	}

	/**
	 * The same getFilminfo request as the sibling fragments. It relies on movie having been
	 * restored in onCreate.
	 */
	@Override
	protected void lazyLoad() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "getFilminfo");
		params.put("navid", categoryId);
		params.put("id", movie.id);
		download(params, false);
	}

	private void initAdapters() {
		// Uses the child fragment manager, so whatever the adapter manages is nested in this
		// fragment's lifecycle.
		pagerAdapter = new MoviePageAdapter(getChildFragmentManager());
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		super.setUserVisibleHint(isVisibleToUser);
		// Reloads only while not yet loaded. After a successful parse, later visibility changes
		// post nothing.
		if (isVisibleToUser && !isLoaded) {

			new Handler().postDelayed(new CountDelayedLoad(this), 200);
		}
	}

	@Override
	public void onRetry() {
		loadIfNeeded();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_movie_count, container, false);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Arguments take priority over saved state. Both carry the same keys.
		final Bundle bundle = getArguments() != null ? getArguments()
				: savedInstanceState;
		if (bundle != null) {
			categoryId = bundle.getString("catid");
			movie = bundle.getParcelable("movie");
		}

		// Created before onCreateView, which parseCount relies on later when it sets the adapter
		// on the pager.
		initAdapters();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Mirrors newInstance, so onCreate can restore from this bundle when there are no
		// arguments.
		outState.putString("catid", categoryId);
		outState.putParcelable("movie", movie);
	}

}

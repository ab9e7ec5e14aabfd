/*
 * Shows a movie's play sources in a side grid and the chosen source's episodes in a paged view
 * with a tab indicator. onCreate reads the category id and movie and builds both adapters.
 * onCreateView wires the views and hands the grid to EpisodeItemClickListener, which later
 * rewrites the pager from the package-private fields. An EpisodeDelayedLoad posted 200 ms after
 * the page becomes visible starts the getFilminfo request. onResult parses "filmplay" into one
 * Movie per source, each holding its episode Movies, and shows the first source.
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
import com.alrinor.library.widgets.CJGridView;
import com.alrinor.library.widgets.OnRetryListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.LazyFragment;
import com.obmetec.yulequan.modules.movie.adapter.MoviePagerAdapter;
import com.obmetec.yulequan.modules.movie.adapter.SidebarAdapter;
import com.obmetec.yulequan.modules.movie.entities.Movie;
import com.obmetec.yulequan.modules.movie.widgets.MovieTabPageIndicator;
import com.obmetec.yulequan.modules.star.widgets.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieEpisodeFragment extends LazyFragment implements OnRetryListener {

	private Movie movie;
	private String categoryId;

	/**
	 * Package-private so that EpisodeItemClickListener can switch the selected source and the
	 * pager contents.
	 */
	SidebarAdapter seriesAdapter;
	MoviePagerAdapter pagerAdapter;

	/**
	 * These views are also updated by EpisodeItemClickListener when another source is tapped.
	 */
	TextView countText;
	ImageView leftArrow, rightArrow;

	MovieTabPageIndicator tabIndicator;
	MyViewPager viewPager;

	private RKLoadLayout loadLayout;

	public static MovieEpisodeFragment newInstance(String catid, Movie movie) {

		MovieEpisodeFragment fragment = new MovieEpisodeFragment();
		Bundle args = new Bundle();
		args.putString("catid", catid);
		args.putParcelable("movie", movie);
		fragment.setArguments(args);

		return fragment;
	}

	private void initViews(ViewGroup root) {

		loadLayout = (RKLoadLayout) root.findViewById(R.id.rkloadlayout);
		loadLayout.setListener(this);

		rightArrow = (ImageView) root.findViewById(R.id.movie_detail_episode_right_arrow);
		leftArrow = (ImageView) root.findViewById(R.id.movie_detail_episode_left_arrow);
		viewPager = (MyViewPager) root.findViewById(R.id.movie_detail_episode_viewpager);
		tabIndicator = (MovieTabPageIndicator) root.findViewById(R.id.movie_detail_episode_indicator);
		countText = (TextView) root.findViewById(R.id.movie_detail_episode_count);

		// The grid's listener receives this fragment and uses the adapters created in onCreate,
		// which is why initAdapters runs before this.
		CJGridView sidebarList = (CJGridView) root.findViewById(R.id.sidebar_list);
		sidebarList.setAdapter(seriesAdapter);
		sidebarList.setOnItemClickListener(new EpisodeItemClickListener(this));
	}

	/**
	 * Builds the whole source list before touching any view or adapter. A JSONException partway
	 * through therefore changes nothing, and isLoaded stays false.
	 */
	private void parseEpisodes(JSONObject json) throws JSONException {
		JSONArray seriesArray = json.getJSONArray("filmplay");

		ArrayList<Movie> seriesList = new ArrayList<Movie>();

		for (int i = 0; i < seriesArray.length(); i++) {
			Movie series = new Movie();
			JSONObject seriesJson = seriesArray.getJSONObject(i);
			// Each source keeps the movie id and category, plus its own logo, name and id from the
			// JSON.
			series.id = movie.id;
			series.catId = this.categoryId;
			series.sourceLogo = seriesJson.getString("thumb");
			series.sourceName = seriesJson.getString("name");
			series.sourceId = seriesJson.getString("sourceid");
			JSONArray episodeArray = seriesJson.getJSONArray("url");

			ArrayList<Movie> episodes = new ArrayList<Movie>();

			// In this reply "url" is an array of plain strings, one per episode. Each episode
			// copies the period and title from the loaded movie.
			for (int j = 0; j < episodeArray.length(); j++) {
				Movie episode = new Movie();
				episode.url = episodeArray.getString(j);
				episode.period = movie.period;
				episode.title = movie.title;
				episodes.add(episode);
			}

			series.episodes = episodes;
			seriesList.add(series);
		}

		// The first source is shown by default; without any source there is nothing to show.
		if (seriesList.isEmpty()) {
			loadLayout.setState(RequestState.NODATA);
			return;
		}
		// The pager gets the episodes before the indicator is bound to it, the same order
		// EpisodeItemClickListener uses.
		pagerAdapter.setMovies(seriesList.get(0).episodes);
		viewPager.setAdapter(pagerAdapter);

		tabIndicator.setViewPager(viewPager);

		seriesAdapter.setMovies(seriesList);

		countText.setText("共" + seriesList.get(0).episodes.size() + "集");
		// 30 episodes per page
		double pageCount = Math.ceil(seriesList.get(0).episodes.size() / 30.0);

		// With 30 per page, 120 episodes give exactly 4 pages and show the arrows. 100 give
		// ceil(3.33) = 4 pages as well, and 89 give 3 pages.
		if (pageCount >= 4) {
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.VISIBLE);
		}
		// Success and isLoaded are set only after every view is updated. An empty "filmplay"
		// returns earlier with no data, leaving isLoaded false.
		loadLayout.setState(RequestState.SUCCESS);
		isLoaded = true;
	}

	/**
	 * Status 1 parses the sources and status 2 shows the no-data state. Other statuses, failed
	 * requests and JSON errors show the failure state with the current isLoaded flag.
	 */
	@Override
	public void onResult(RequestResult result) {

		if (result.getState() == RequestState.SUCCESS) {
			try {

				JSONObject json = new JSONObject(result.getData());
				int status = json.getInt("status");
				if (status == 1) {
					parseEpisodes(json);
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
	 * Requires movie, which comes from onCreate, for the id parameter.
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
		seriesAdapter = new SidebarAdapter(getActivity());
		// The pager adapter takes the child fragment manager, which nests what it manages inside
		// this fragment.
		pagerAdapter = new MoviePagerAdapter(getChildFragmentManager());
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		super.setUserVisibleHint(isVisibleToUser);
		// Posts only while nothing has loaded. Retry goes through loadIfNeeded, as the posted task
		// does.
		if (isVisibleToUser && !isLoaded) {

			new Handler().postDelayed(new EpisodeDelayedLoad(this), 200);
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
				R.layout.fragment_movie_episode, container, false);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Arguments take priority, and saved state is used only without them. Both share the keys
		// written below.
		final Bundle bundle = getArguments() != null ? getArguments()
				: savedInstanceState;
		if (bundle != null) {
			categoryId = bundle.getString("catid");
			movie = bundle.getParcelable("movie");
		}

		initAdapters();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("catid", categoryId);
		// Same keys as newInstance, so either bundle works in onCreate.
		outState.putParcelable("movie", movie);
	}

}

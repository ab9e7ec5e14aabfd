/*
 * Shows a movie's play sources in one grid and the first source's periods in a second grid.
 * onCreate reads the category id and movie and builds both adapters. onCreateView attaches them to
 * the two grids, with SeriesItemClickListener on the source grid and MovieItemClickListener on the
 * period grid. After the page becomes visible, a MovieRefreshRunnable is posted 200 ms later if
 * nothing has loaded yet. onResult parses the "filmplay" reply, and SeriesItemClickListener later
 * swaps the period list using the package-private movie and adapters.
 */
package com.obmetec.yulequan.modules.movie.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestState;
import com.alrinor.library.widgets.CJGridView;
import com.alrinor.library.widgets.OnRetryListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.LazyFragment;
import com.obmetec.yulequan.modules.movie.adapter.MovieTitleAdapter;
import com.obmetec.yulequan.modules.movie.adapter.SidebarAdapter;
import com.obmetec.yulequan.modules.movie.entities.Movie;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieSeriesFragment extends LazyFragment implements OnRetryListener {

	/**
	 * Package-private because SeriesItemClickListener reads movie.period when it refills the
	 * period grid.
	 */
	Movie movie;
	private String categoryId;
	/**
	 * Both adapters are reached by SeriesItemClickListener, so they are package-private as well.
	 */
	SidebarAdapter seriesAdapter;
	MovieTitleAdapter periodAdapter;

	private RKLoadLayout loadLayout;

	public static MovieSeriesFragment newInstance(String catid, Movie movie) {

		MovieSeriesFragment fragment = new MovieSeriesFragment();
		Bundle args = new Bundle();
		args.putString("catid", catid);
		args.putParcelable("movie", movie);
		fragment.setArguments(args);

		return fragment;
	}

	private void initViews(ViewGroup root) {

		loadLayout = (RKLoadLayout) root.findViewById(R.id.rkloadlayout);
		loadLayout.setListener(this);

		// The listeners receive this fragment, so the adapters must already exist; onCreate builds
		// them before onCreateView runs.
		CJGridView seriesList = (CJGridView) root.findViewById(R.id.series_list);
		seriesList.setAdapter(seriesAdapter);
		seriesList.setOnItemClickListener(new SeriesItemClickListener(this));

		CJGridView periodList = (CJGridView) root.findViewById(R.id.period_list);
		periodList.setAdapter(periodAdapter);
		periodList.setOnItemClickListener(new MovieItemClickListener(this));
	}

	/**
	 * Builds every source and its episodes before any adapter changes. A missing field throws
	 * JSONException and leaves the grids and isLoaded as they were.
	 */
	private void parseSeries(JSONObject json) throws JSONException {

		JSONArray seriesArray = json.getJSONArray("filmplay");

		ArrayList<Movie> seriesList = new ArrayList<Movie>();

		for (int i = 0; i < seriesArray.length(); i++) {
			Movie series = new Movie();

			JSONObject seriesJson = seriesArray.getJSONObject(i);

			series.id = movie.id;
			series.catId = this.categoryId;
			series.sourceLogo = seriesJson.getString("thumb");
			series.sourceName = seriesJson.getString("name");
			series.sourceId = seriesJson.getString("sourceid");

			JSONArray episodeArray = seriesJson.getJSONArray("url");

			ArrayList<Movie> episodes = new ArrayList<Movie>();

			// Here each "url" entry is an object with its own "url" and "period", not a plain
			// string as in MovieEpisodeFragment.
			for (int j = 0; j < episodeArray.length(); j++) {
				JSONObject episodeJson = episodeArray.getJSONObject(j);

				Movie episode = new Movie();
				episode.url = episodeJson.getString("url");
				episode.period = episodeJson.getString("period");
				episodes.add(episode);
			}

			series.episodes = episodes;
			seriesList.add(series);
		}

		// The first source is shown by default; without any source there is nothing to show. The
		// movie's period is passed along with the episodes.
		if (seriesList.isEmpty()) {
			loadLayout.setState(RequestState.NODATA);
			return;
		}
		periodAdapter.setMovies(seriesList.get(0).episodes, movie.period);
		seriesAdapter.setMovies(seriesList);
		// Marked loaded only after both grids have their data. The empty-list return above leaves
		// isLoaded false.
		loadLayout.setState(RequestState.SUCCESS);
		isLoaded = true;
	}

	/**
	 * Status 1 parses the sources, status 2 shows no data, and anything else, including a failed
	 * request or bad JSON, shows the failure state with isLoaded.
	 */
	@Override
	public void onResult(RequestResult result) {

		if (result.getState() == RequestState.SUCCESS) {
			try {

				JSONObject json = new JSONObject(result.getData());
				int status = json.getInt("status");
				if (status == 1) {
					parseSeries(json);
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
	 * Same request as the sibling fragments. It depends on movie having been set in onCreate.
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
		periodAdapter = new MovieTitleAdapter(getActivity());
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		super.setUserVisibleHint(isVisibleToUser);
		// Posts only while the page is visible and not loaded. onRetry calls loadIfNeeded directly
		// instead.
		if (isVisibleToUser && !isLoaded) {
			new Handler().postDelayed(new MovieRefreshRunnable(this), 200);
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
				R.layout.fragment_movie_series, container, false);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Arguments take priority, and saved state is read only when there are none. The keys are
		// the same in both.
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
		// Matches the newInstance keys, so onCreate can restore from here.
		outState.putParcelable("movie", movie);
	}

}

/*
 * Shows a star's works of one category as a paged poster grid. onCreate reads starId and catId and
 * builds the adapter, and onCreateView wires the grid. Whenever the fragment becomes visible
 * before a successful load, MovieLoadTask calls the inherited loadIfNeeded. lazyLoad sends the
 * request for the current page, onResult sorts the response by status, and parseMovies fills or
 * extends the adapter and sets which pulls the grid allows. MovieRefreshListener drives
 * reloadFirstPage and loadNextPage, and the shared page counter is advanced before a request and
 * stepped back by showLoadFail.
 */
package com.obmetec.yulequan.modules.star.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestState;
import com.alrinor.library.widgets.OnRetryListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.LazyFragment;
import com.obmetec.yulequan.modules.message.entities.FilterOptions;
import com.obmetec.yulequan.modules.movie.activity.MovieDetailActivity;
import com.obmetec.yulequan.modules.movie.adapter.MoviePosterAdapter;
import com.obmetec.yulequan.modules.movie.entities.Movie;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieListFragment extends LazyFragment implements AdapterView.OnItemClickListener, OnRetryListener
{
	private final static String			STAR_ID		= "starid";
	private final static String			CAT_ID		= "catid";

	private RKLoadLayout				loadLayout;
	private MoviePosterAdapter			adapter;
	private PullToRefreshGridView		gridView;
	private TextView					countLabel;

	private String						starId;
	private String						catId;
	/**
	 * 1-based page the next request asks for.
	 */
	private int							page		= 1;

	public static MovieListFragment newInstance(String starId, String catId)
	{
		MovieListFragment fragment = new MovieListFragment();
		Bundle args = new Bundle();
		args.putString(STAR_ID, starId);
		args.putString(CAT_ID, catId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Runs in onCreate, so the adapter exists before initViews hands it to the grid; arguments win
	 * over the saved bundle.
	 */
	private void initArgs(Bundle savedInstanceState)
	{
		adapter = new MoviePosterAdapter(getActivity());

		if (getArguments() != null)
		{
			savedInstanceState = getArguments();
		}

		if (savedInstanceState != null)
		{
			starId = savedInstanceState.getString(STAR_ID);
			catId = savedInstanceState.getString(CAT_ID);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void initViews(ViewGroup root)
	{
		loadLayout = (RKLoadLayout) root.findViewById(R.id.load_layout);
		loadLayout.setListener(this);

		countLabel = (TextView) root.findViewById(R.id.count_label);

		gridView = (PullToRefreshGridView) root.findViewById(R.id.grid_view);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		// Show the current time as the last update label, then listen for pull refreshes.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		Calendar calendar = Calendar.getInstance();
		String date = format.format(calendar.getTime());
		gridView.getLoadingLayoutProxy().setLastUpdatedLabel(date);
		gridView.setOnRefreshListener(new MovieRefreshListener(this));
	}

	/**
	 * Marks success before reading any key, so a key missing below still throws to onResult, which
	 * then shows failure.
	 */
	private void parseMovies(JSONObject json) throws JSONException
	{
		loadLayout.setState(RequestState.SUCCESS);
		isLoaded = true;

		int total = json.getInt("total");
		int totalPage = json.getInt("totalpage");
		// catId is a 1-based category number, so "1" selects typeLabels[0]; if that label is 电影
		// and total is 12, the text reads 有12部电影作品.
		String type = FilterOptions.typeLabels[Integer.valueOf(catId) - 1];
		countLabel.setText("有" + total + "部" + type + "作品");

		// E.g. page 2 of 3 sets BOTH so pulling up calls loadNextPage, while page 3 of 3 leaves
		// only pull-down refresh.
		if (page < totalPage)
		{
			gridView.setMode(PullToRefreshBase.Mode.BOTH);
		}
		else
		{
			gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}

		JSONArray filmArray = json.getJSONArray("filmworks");
		JSONObject filmItem;
		ArrayList<Movie> movies = new ArrayList<Movie>();

		for (int i = 0; i < filmArray.length(); i++)
		{
			filmItem = filmArray.getJSONObject(i);

			Movie movie = new Movie();

			// A label other than these three leaves movie.type unset.
			if (type.equals("电影"))
			{
				movie.type = "MOVIE_TYPE_FILM";
			}
			else if (type.equals("电视剧"))
			{
				movie.type = "MOVIE_TYPE_TV";
			}
			else if (type.equals("综艺"))
			{
				movie.type = "MOVIE_TYPE_VARIETY";
			}

			movie.id = filmItem.getString("id");
			movie.title = filmItem.getString("title");
			movie.thumb = filmItem.getString("thumb");
			movie.clarity = filmItem.getInt("clarity");
			movie.tip = filmItem.getString("filmtip");
			movies.add(movie);
		}

		// Page 1, including a pull-down refresh, replaces the list; later pages append.
		if (page == 1)
		{
			adapter.setMovies(movies);
		}
		else
		{
			adapter.addMovies(movies);
		}
	}

	/**
	 * Pull-down path; resetting to 1 makes parseMovies replace rather than append.
	 */
	final void reloadFirstPage()
	{
		page = 1;
		lazyLoad();
	}

	/**
	 * Called by the pull-up listener; the page advances before the request and showLoadFail rolls
	 * it back on failure.
	 */
	final void loadNextPage()
	{
		page++;
		lazyLoad();
	}

	/**
	 * Shows the failure; a failed load-more steps the page back, so the next one asks for it again.
	 */
	private void showLoadFail()
	{
		// E.g. a failed page 3 leaves page at 2; page 1 is never decremented.
		if (page > 1)
		{
			page--;
		}
		loadLayout.setState(RequestState.LOAD_FAIL, isLoaded);
	}

	@Override
	public void onRetry()
	{
		// Retries with the page as showLoadFail left it.
		loadIfNeeded();
	}

	@Override
	public void onResult(RequestResult result)
	{
		// Only status 1 carries data; status 2 shows no-data without touching page, and other
		// statuses, failed requests and JSON errors all end in showLoadFail.
		if (result.getState() == RequestState.SUCCESS)
		{
			try
			{
				JSONObject json = new JSONObject(result.getData());
				int status = json.getInt("status");

				if (status == 1)
				{
					parseMovies(json);
				}
				else if (status == 2)
				{
					loadLayout.setState(RequestState.NODATA);
				}
				else
				{
					showLoadFail();
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				showLoadFail();
			}
		}
		else
		{
			showLoadFail();
		}

		// Runs on every outcome so the pull indicator ends.
		gridView.onRefreshComplete();
	}

	@Override
	protected void lazyLoad()
	{
		// Unlike the news and picture lists, shows a loading state first; catId goes out as navid.
		loadLayout.setState(RequestState.LOADING, isLoaded);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "getStarfilm");
		params.put("navid", catId);
		params.put("id", starId);
		params.put("page", String.valueOf(page));
		download(params, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initArgs(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.fragment_star_movie, container, false);
		initViews(root);
		return root;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Looks the item up in the adapter the clicked view reports rather than the adapter field.
		Adapter adapter = parent.getAdapter();
		Movie movie = (Movie) adapter.getItem(position);

		Intent intent = new Intent(getActivity(), MovieDetailActivity.class);
		// Movie must be Serializable or Parcelable for this putExtra overload to compile.
		intent.putExtra("movie", movie);
		getActivity().startActivity(intent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Read back by initArgs only when getArguments() returns null.
		outState.putString(STAR_ID, starId);
		outState.putString(CAT_ID, catId);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);

		// Each visible call made before a successful load posts a MovieLoadTask 200 ms later on a
		// Handler bound to the calling thread's looper.
		if (isVisibleToUser && !isLoaded)
		{
			new Handler().postDelayed(new MovieLoadTask(this), 200L);
		}
	}
}

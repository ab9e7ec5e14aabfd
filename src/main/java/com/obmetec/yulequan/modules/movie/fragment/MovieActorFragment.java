/*
 * Shows a movie's cast in a list and loads it lazily. onCreate reads the category id and movie
 * from the arguments, or else from saved state, and builds the adapter. onCreateView then wires
 * the list and load layout. When the page becomes visible and nothing has loaded yet, an
 * ActorDelayedLoad is posted 200 ms later, and the retry button reaches the same loadIfNeeded
 * path. The getFilminfo reply arrives in onResult, which fills the adapter from "actorinfo" and
 * sets isLoaded.
 */
package com.obmetec.yulequan.modules.movie.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestState;
import com.alrinor.library.widgets.OnRetryListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.LazyFragment;
import com.obmetec.yulequan.modules.movie.adapter.StarAdapter;
import com.obmetec.yulequan.modules.movie.entities.Movie;
import com.obmetec.yulequan.modules.star.entities.Star;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieActorFragment extends LazyFragment implements OnRetryListener {

	private String categoryId;
	private Movie movie;
	private RKLoadLayout loadLayout;
	private StarAdapter actorAdapter;

	/**
	 * The category id and movie are stored under "catid" and "movie", the same keys that onCreate
	 * reads and onSaveInstanceState writes.
	 */
	public static MovieActorFragment newInstance(String catid, Movie movie) {

		MovieActorFragment fragment = new MovieActorFragment();
		Bundle args = new Bundle();
		args.putString("catid", catid);
		args.putParcelable("movie", movie);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Runs from onCreateView, after onCreate has created actorAdapter. addHeaderView comes before
	 * setAdapter, which older Android versions require.
	 */
	private void initViews(ViewGroup root) {

		loadLayout = (RKLoadLayout) root.findViewById(R.id.rkloadlayout);
		loadLayout.setListener(this);

		View headerView = View.inflate(getActivity(),
				R.layout.listview_headerview_movie_sidebar, null);

		ListView listView = (ListView) root.findViewById(R.id.listview);
		listView.addHeaderView(headerView);
		listView.setAdapter(actorAdapter);
	}

	/**
	 * Builds one Star per "actorinfo" entry into a new list. A missing field throws JSONException
	 * before the adapter is touched, so the shown list stays as it was and isLoaded stays false.
	 * An empty array still counts as success and shows an empty list.
	 */
	private void parseActors(JSONObject json) throws JSONException {

		JSONArray actorArray = json.getJSONArray("actorinfo");

		ArrayList<Star> actors = new ArrayList<Star>();

		for (int i = 0; i < actorArray.length(); i++) {
			Star actor = new Star();
			JSONObject actorJson = actorArray.getJSONObject(i);
			actor.starId = actorJson.getString("starid");
			actor.starName = actorJson.getString("starname");
			actor.role = actorJson.getString("role");
			actor.roleId = actorJson.getString("id");
			actors.add(actor);
		}

		actorAdapter.setStars(actors);
		loadLayout.setState(RequestState.SUCCESS);
		isLoaded = true;
	}

	/**
	 * Status 1 parses the actors and status 2 shows the no-data state. Any other status, a failed
	 * request or JSON that will not parse shows the failure state, passing the current isLoaded
	 * flag along.
	 */
	@Override
	public void onResult(RequestResult result) {

		if (result.getState() == RequestState.SUCCESS) {
			try {

				JSONObject json = new JSONObject(result.getData());
				int status = json.getInt("status");
				if (status == 1) {
					parseActors(json);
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
	 * Needs movie to have been set in onCreate, because its id goes into the request next to the
	 * category id.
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
		actorAdapter = new StarAdapter(getActivity());
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		super.setUserVisibleHint(isVisibleToUser);
		// The loaded flag is checked only when the task is posted. The task itself goes through
		// loadIfNeeded, the same call onRetry makes.
		if (isVisibleToUser && !isLoaded) {
			// load shortly after the page becomes visible
			new Handler().postDelayed(new ActorDelayedLoad(this), 200);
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
				R.layout.fragment_movie_actor, container, false);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Arguments take priority, and saved state is read only when there are none. Both bundles
		// use the same keys, so one block handles either.
		final Bundle bundle = getArguments() != null ? getArguments()
				: savedInstanceState;
		if (bundle != null) {
			categoryId = bundle.getString("catid");
			movie = bundle.getParcelable("movie");
		}

		// The adapter must exist before onCreateView, because initViews attaches it to the list.
		initAdapters();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The same keys as newInstance, so that onCreate can rebuild from this bundle when there
		// are no arguments.
		outState.putString("catid", categoryId);
		outState.putParcelable("movie", movie);
	}

}

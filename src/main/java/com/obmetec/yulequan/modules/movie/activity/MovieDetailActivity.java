/*
 * Shows one movie's detail screen as a row of tabs over a pager, with the tab list read from the
 * columns stored for the movie's type, or from MovieJsonParser when none are stored. onCreate
 * calls loadArguments, then initViews, then requestFilm, and that order matters: initViews reads
 * the movie and navs that loadArguments sets, and requestFilm sends movie.id. onResult writes the
 * tabs from the server reply through ColumnDao.insertIfAbsent but does not touch the pager built
 * in initViews. The movie is also written to the saved instance state, so a recreated screen can
 * recover it when the intent has none.
 */
package com.obmetec.yulequan.modules.movie.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestState;
import com.alrinor.library.widgets.ToastUtil;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.SlidingActivity;
import com.obmetec.yulequan.db.ColumnDao;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.message.widgets.TabPageIndicator;
import com.obmetec.yulequan.modules.movie.adapter.MovieTabAdapter;
import com.obmetec.yulequan.modules.movie.parser.MovieJsonParser;
import com.obmetec.yulequan.modules.movie.entities.Movie;
import com.obmetec.yulequan.modules.movie.widgets.SrcollviewViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieDetailActivity extends SlidingActivity implements View.OnClickListener {

	private TabPageIndicator tabIndicator;
	private MovieTabAdapter pagerAdapter;
	private ArrayList<Msg> navs;
	private Movie movie;

	private void initViews() {
		TextView nameView = (TextView) findViewById(R.id.nav_content);
		// Titles over 10 characters are cut to their first 8 plus "...". A 12-character title
		// shows 8 characters and the dots; a 9- or 10-character title is shown whole.
		if (movie.title.length() > 10) {
			nameView.setText(movie.title.substring(0, 8) + "...");
		} else {
			nameView.setText(movie.title);
		}

		SrcollviewViewPager pager = (SrcollviewViewPager) findViewById(R.id.pager);
		// The limit equals the tab count, so every tab's page stays alive once it has been
		// created.
		pager.setOffscreenPageLimit(navs.size());
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		// The tabs go into the adapter before it is attached, so the pager reads the right page
		// count when setAdapter runs.
		pagerAdapter.setTabs(navs, movie);
		pager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(pager);
		View backButton = findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
	}

	private void loadArguments(Bundle savedInstanceState) {
		pagerAdapter = new MovieTabAdapter(getSupportFragmentManager());
		// The intent extra wins, and the saved state is only a fallback. One of them must give a
		// movie, because the query below dereferences it.
		movie = getIntent().getParcelableExtra("movie");
		if (movie == null && savedInstanceState != null) {
			movie = savedInstanceState.getParcelable("movie");
		}
		
		navs = ColumnDao.queryByModule(movie.type);
		// fall back when no navs are stored for this module
		if (navs.size() < 1) {
			navs = MovieJsonParser.parseNavItems(movie.type);
		}
	}

	/**
	 * Records the server's tab list for the movie's module. Each entry maps navid to catid and
	 * navname to catname, and insertIfAbsent is used so that repeated visits don't duplicate
	 * stored tabs.
	 */
	private void parseNavs(JSONObject object) throws JSONException {
		JSONArray filmnav = object.getJSONArray("filmnav");
		// A movie opened from a comment has no type, so there is no module to store its tabs under.
		if (movie.type == null) {
			return;
		}
		for (int i = 0; i < filmnav.length(); i++) {
			Msg msg = new Msg();
			JSONObject json = filmnav.getJSONObject(i);
			msg.module = movie.type;
			msg.catid = json.getString("navid");
			msg.catname = json.getString("navname");
			ColumnDao.insertIfAbsent(msg);
		}
	}

	private void requestFilm() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "getFilmshow");
		params.put("id", movie.id);
		download(params, false);
	}
	
	@Override
	public void onResult(RequestResult result) {
		if (result.getState() == RequestState.SUCCESS) {
			try {
				JSONObject object = new JSONObject(result.getData());
				int status = object.getInt("status");
				// A positive status counts as success. A non-positive status, unparseable JSON and
				// a failed request all end in the same failure toast.
				if (status > 0) {
					parseNavs(object);
				} else {
					ToastUtil.show("请求失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.show("请求失败");
			}
		} else {
			ToastUtil.show("请求失败");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_detail);
		loadArguments(savedInstanceState);
		initViews();
		requestFilm();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("movie", movie);
	}
}

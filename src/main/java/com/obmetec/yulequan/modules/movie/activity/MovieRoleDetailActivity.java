package com.obmetec.yulequan.modules.movie.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestState;
import com.alrinor.library.imageloader.ImageLoader;
import com.alrinor.library.widgets.OnRetryListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.SlidingActivity;
import com.obmetec.yulequan.modules.message.share.FormatUtils;
import com.obmetec.yulequan.modules.message.widgets.PhotoPreviewDialog;
import com.obmetec.yulequan.modules.movie.adapter.MovieYearTitleAdapter;
import com.obmetec.yulequan.modules.movie.entities.Movie;
import com.obmetec.yulequan.modules.star.entities.Star;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieRoleDetailActivity extends SlidingActivity implements View.OnClickListener, OnRetryListener {
	private MovieYearTitleAdapter adapter;

	private TextView nameView;
	private TextView introView;
	private TextView nameTitleView;
	private TextView professionView;
	private TextView starDescView;
	private TextView roleView;
	private ImageView starPhoto;
	private ImageView rolePhoto;
	private TextView filmsTitleView;
	private RKLoadLayout loadLayout;

	private String roleId;
	private Star star;

	private void loadArguments(Bundle savedInstanceState) {
		adapter = new MovieYearTitleAdapter(this);
		roleId = getIntent().getStringExtra("roleid");
		if (roleId == null && savedInstanceState != null) {
			roleId = savedInstanceState.getString("roleid");
		}
	}

	/**
	 * The recent-films heading is set only when there is at least one film; otherwise it keeps its
	 * layout text.
	 */
	private void bindStar(Star star, int filmCount) {
		if (filmCount > 0) {
			filmsTitleView.setText(star.starName + "近期出演的电视剧：");
		}
		roleView.setText(star.role);
		nameView.setText(star.starName);
		nameTitleView.setText(star.starName);
		professionView.setText(star.professional);
		if (star.starDescription.equals("")) {
			starDescView.setVisibility(View.GONE);
		} else {
			starDescView.setText(star.starDescription);
		}
		// The star photo is loaded only when it has a URL and FormatUtils.canLoadImages returns
		// true; otherwise a placeholder image is shown.
		if (!star.starThumb.equals("") && FormatUtils.canLoadImages(this)) {
			ImageLoader.getInstance().displayImage(star.starThumb, starPhoto, R.drawable.rk_star_default_photo);
		} else {
			starPhoto.setImageResource(R.drawable.rk_star_hidden);
		}
		// The role photo follows the same canLoadImages check, but has no empty-URL check.
		if (FormatUtils.canLoadImages(this)) {
			ImageLoader.getInstance().displayImage(star.thumb, rolePhoto, R.drawable.rk_role_default_photo);
		} else {
			rolePhoto.setImageResource(R.drawable.rk_role_default_photo);
		}
		Spanned descriptionHtml = Html.fromHtml(star.description);
		// The HTML spans are lost here, because string concatenation turns the Spanned into plain
		// text.
		SpannableString spannable = new SpannableString("角色描述：" + descriptionHtml);
		// colour the five-character label in front of the description
		spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.comment_color)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		introView.setText(spannable);
	}

	private void parseStar(JSONObject object) throws JSONException {
		JSONObject actor = object.getJSONObject("actor");
		// Sets the field that onClick reads; photo taps before a successful load do nothing.
		star = new Star();
		star.starId = actor.getString("starid");
		star.starName = actor.getString("starname");
		star.roleId = roleId;
		star.role = actor.getString("role");
		star.thumb = actor.getString("thumb");
		star.starThumb = actor.getString("starthumb");
		star.description = actor.getString("description");
		star.starDescription = actor.getString("stardescription");
		star.professional = actor.getString("professional");

		JSONArray nearfilm = object.getJSONArray("nearfilm");
		ArrayList<Movie> movies = new ArrayList<Movie>();
		for (int i = 0; i < nearfilm.length(); i++) {
			JSONObject json = nearfilm.getJSONObject(i);
			Movie movie = new Movie();
			movie.title = json.getString("title");
			movie.filmTime = json.getString("filmtime");
			movies.add(movie);
		}

		// The adapter is filled before binding, and SUCCESS is set last, so that a JSONException
		// in between leaves the layout in a failed state.
		adapter.setMovies(movies);
		bindStar(star, movies.size());
		loadLayout.setState(RequestState.SUCCESS);
	}

	private void requestRole() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "getFilmrole");
		params.put("id", roleId);
		download(params, false);
	}

	private void initViews() {
		loadLayout = (RKLoadLayout) findViewById(R.id.rk_load_layout);
		loadLayout.setListener(this);
		TextView titleView = (TextView) findViewById(R.id.nav_content);
		titleView.setText(R.string.rk_role_star_desc);
		starPhoto = (ImageView) findViewById(R.id.star_photo);
		rolePhoto = (ImageView) findViewById(R.id.role_photo);
		nameTitleView = (TextView) findViewById(R.id.star_name_title);
		professionView = (TextView) findViewById(R.id.prfession);
		starDescView = (TextView) findViewById(R.id.star_introduce);
		roleView = (TextView) findViewById(R.id.role);
		nameView = (TextView) findViewById(R.id.name);
		introView = (TextView) findViewById(R.id.introduce);
		filmsTitleView = (TextView) findViewById(R.id.recent_films_title);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		findViewById(R.id.back_button).setOnClickListener(this);
		starPhoto.setOnClickListener(this);
		rolePhoto.setOnClickListener(this);
	}
	
	@Override
	public void onRetry() {
		requestRole();
	}
	
	@Override
	public void onResult(RequestResult result) {
		if (result.getState() == RequestState.SUCCESS) {
			try {
				JSONObject object = new JSONObject(result.getData());
				int status = object.getInt("status");
				// 1 means data is present, 2 means the server has nothing, and any other value
				// counts as a failure.
				if (status == 1) {
					parseStar(object);
				} else if (status == 2) {
					loadLayout.setState(RequestState.NODATA);
				} else {
					loadLayout.setState(RequestState.LOAD_FAIL);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				loadLayout.setState(RequestState.LOAD_FAIL);
			}
		} else {
			loadLayout.setState(RequestState.LOAD_FAIL);
		}
	}

	public void showImagePreview(String imageUrl) {
		PhotoPreviewDialog dialog = new PhotoPreviewDialog(this);
		dialog.setImageUrl(imageUrl);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		if (star == null && v.getId() != R.id.back_button) {
			return;
		}
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.star_photo:
			showImagePreview(star.starThumb);
			break;
		case R.id.role_photo:
			showImagePreview(star.thumb);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_role);
		loadArguments(savedInstanceState);
		initViews();
		requestRole();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("roleid", roleId);
	}
}

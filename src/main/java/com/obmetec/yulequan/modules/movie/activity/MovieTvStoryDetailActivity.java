/*
 * Shows the plot of one TV episode at a time, fetched with "getFilminfo" using the movie's catId
 * and id and a 1-based episode number. storyIndex and storyCount are package-visible so that
 * StoryGestureListener can change them. The prev and next buttons and the swipes each step
 * storyIndex, then call updateNavButtons, then call requestStory. Each reply replaces the
 * flipper's only child with a new TextView and scrolls back to the top. Touches on the scroll view
 * pass through StoryTouchListener into gestureDetector.
 */
package com.obmetec.yulequan.modules.movie.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestState;
import com.alrinor.library.d.DensityUtil;
import com.alrinor.library.widgets.OnRetryListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.GestureActivity;
import com.obmetec.yulequan.modules.movie.entities.Movie;
import com.obmetec.yulequan.modules.movie.widgets.FriendlyScrollView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieTvStoryDetailActivity extends GestureActivity implements View.OnClickListener, OnRetryListener {
	private Movie movie;
	private ViewFlipper flipper;
	private RKLoadLayout loadLayout;
	private TextView prevButton;
	private TextView nextButton;
	private FriendlyScrollView scrollView;
	private TextView numberView;
	/**
	 * Created in initViews before the scroll view's touch listener is set. StoryTouchListener
	 * reads it on every touch.
	 */
	GestureDetector gestureDetector;
	private View.OnTouchListener touchListener = new StoryTouchListener(this);
	/**
	 * A 1-based episode number, in the range 1 to storyCount, that is sent as the "number"
	 * parameter.
	 */
	int storyIndex = 1;
	int storyCount;

	/**
	 * Empties the flipper as a side effect, so after the caller adds the returned view the flipper
	 * holds exactly one episode.
	 */
	private View createStoryView(Spanned content) {
		flipper.removeAllViews();
        TextView textView = new TextView(this);
        textView.setTextSize(16);
        textView.setTextColor(Color.parseColor("#333333"));
        // Adds 5dp of extra space between lines and keeps the spacing multiplier at 1.
        textView.setLineSpacing(DensityUtil.dpToPx(this, 5), 1);
        textView.setText(content);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
		return textView;
	}

	private void loadArguments(Bundle savedInstanceState) {
		Intent intent = getIntent();
		movie = intent.getParcelableExtra("movie_tv");
		// The intent's position is 0-based, so position 0 means episode 1. A missing storycount
		// defaults to 1, which disables both the prev and the next button.
		storyIndex = intent.getIntExtra("position", 0) + 1;
		storyCount = intent.getIntExtra("storycount", 1);
		// Only the movie is restored from the saved state; the episode number and count are always
		// recomputed from the intent.
		if (movie == null && savedInstanceState != null) {
			movie = savedInstanceState.getParcelable("movie_tv");
		}
	}

	private void parseStory(JSONObject object) throws JSONException {
		// SUCCESS is set before parsing. If a key below is missing, onResult catches the exception
		// and switches the state to LOAD_FAIL.
		loadLayout.setState(RequestState.SUCCESS);
		JSONObject plotInfo = object.getJSONObject("poltinfo");
		Movie tvInfo = new Movie();
		tvInfo.number = plotInfo.getString("number");
		// The episode's HTML text is kept in the title field and rendered through Html.fromHtml.
		tvInfo.title = plotInfo.getString("content");
		numberView.setText("第" + tvInfo.number + "集");
		View view = createStoryView(Html.fromHtml(tvInfo.title));
		flipper.addView(view);
		scrollView.scrollTo(0, 0);
	}

	final void requestStory() {
		// The loading state covers the page for every request, including each step to another
		// episode.
		loadLayout.setState(RequestState.LOADING);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "getFilminfo");
		params.put("navid", movie.catId);
		params.put("id", movie.id);
		params.put("number", String.valueOf(storyIndex));
		download(params, false);
	}

	private void initViews() {
		loadLayout = (RKLoadLayout) findViewById(R.id.rk_load_layout);
		loadLayout.setListener(this);
		TextView titleView = (TextView) findViewById(R.id.nav_content);
		titleView.setText("单集剧情");
		numberView = (TextView) findViewById(R.id.story_unit);
		gestureDetector = new GestureDetector(this, new StoryGestureListener(this));
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		prevButton = (TextView) findViewById(R.id.prev_button);
		nextButton = (TextView) findViewById(R.id.next_button);
		scrollView = (FriendlyScrollView) findViewById(R.id.scrollview);
		scrollView.setOnTouchListener(touchListener);
		scrollView.setGestureDetector(gestureDetector);

		updateNavButtons();
		findViewById(R.id.back_button).setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	/**
	 * Prev is greyed and disabled on episode 1. Next is greyed and disabled when storyIndex equals
	 * storyCount; for example, with 3 episodes, next turns off on episode 3.
	 */
	final void updateNavButtons() {
		if (storyIndex != 1) {
			prevButton.setTextColor(Color.parseColor("#333333"));
			prevButton.setEnabled(true);
		} else {
			prevButton.setTextColor(Color.parseColor("#999999"));
			prevButton.setEnabled(false);
		}

		if (storyIndex == storyCount) {
			nextButton.setTextColor(Color.parseColor("#999999"));
			nextButton.setEnabled(false);
		} else {
			nextButton.setTextColor(Color.parseColor("#333333"));
			nextButton.setEnabled(true);
		}
	}
	
	@Override
	public void onRetry() {
		requestStory();
	}

	@Override
	public void onResult(RequestResult result) {
		if (result.getState() == RequestState.SUCCESS) {
			try {
				JSONObject object = new JSONObject(result.getData());
				int status = object.getInt("status");
				if (status == 1) {
					parseStory(object);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.prev_button:
			// The buttons are disabled at either end, so clicks keep storyIndex between 1 and
			// storyCount.
			--storyIndex;
			updateNavButtons();
			requestStory();
			break;
		case R.id.next_button:
			storyIndex++;
			updateNavButtons();
			requestStory();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_tv_story);
		loadArguments(savedInstanceState);
		initViews();
		requestStory();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("movie_tv", movie);
	}
}

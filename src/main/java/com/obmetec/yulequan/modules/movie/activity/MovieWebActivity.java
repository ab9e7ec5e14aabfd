/*
 * Plays a movie page in a web view. It reads the url and moviename extras, shortens the name for
 * the title bar, sets up WebSettings, attaches MovieWebChromeClient for fullscreen video and load
 * progress, then loads the URL. Both the system back key and the back button ask the chrome client
 * first. When the client does not handle back, the web view is destroyed and the activity
 * finishes. onResult is empty because this screen makes no download calls.
 */
package com.obmetec.yulequan.modules.movie.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrinor.library.c.RequestResult;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.GestureActivity;
import com.obmetec.yulequan.modules.movie.widgets.playwebview.LoggingWebViewClient;
import com.obmetec.yulequan.modules.movie.widgets.playwebview.VideoChromeClient;
import com.obmetec.yulequan.modules.movie.widgets.playwebview.VideoEnabledWebView;

public class MovieWebActivity extends GestureActivity implements View.OnClickListener {
	private VideoEnabledWebView webView;
	private String url;
	private String movieName;
	private View videoContainer;
	private ViewGroup videoLayout;
	private VideoChromeClient chromeClient;

	/**
	 * Package-visible so that MovieWebChromeClient can show, update and hide it while the page
	 * loads.
	 */
	ProgressBar progressBar;

	private void readIntent() {
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		movieName = intent.getStringExtra("moviename");
	}

	private void initViews() {
		findViewById(R.id.back_button).setOnClickListener(this);
		TextView nameView = (TextView) findViewById(R.id.nav_content);
		// Same rule as the title bars elsewhere: a name over 10 characters becomes its first 8
		// plus "...".
		if (movieName.length() > 10) {
			nameView.setText(movieName.substring(0, 8) + "...");
		} else {
			nameView.setText(movieName);
		}
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		webView = (VideoEnabledWebView) findViewById(R.id.webview);
		videoContainer = findViewById(R.id.fullscreen_custom_content);
		videoLayout = (ViewGroup) findViewById(R.id.videoview);
		// Runs last because it needs the web view and the two video views found above.
		setupWebView();
	}

	@SuppressLint("NewApi")
	private void setupWebView() {
		WebSettings settings = webView.getSettings();
		settings.setAllowFileAccess(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		settings.setDatabaseEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);

		// The web database and the geolocation database share one app-private "database"
		// directory.
		String databasePath = this.getDir("database", Context.MODE_PRIVATE).getPath();
		settings.setDatabasePath(databasePath);

		settings.setDomStorageEnabled(true);

		settings.setGeolocationEnabled(true);
		settings.setGeolocationDatabasePath(databasePath);

		settings.setAppCacheEnabled(true);
		String appCachePath = this.getDir("cache", Context.MODE_PRIVATE).getPath();
		settings.setAppCachePath(appCachePath);

		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// The chrome client gets the full-page view and the video layout, so it can swap between
		// them when a video goes fullscreen.
		chromeClient = new MovieWebChromeClient(this, videoContainer, videoLayout, webView);
		chromeClient.setFullscreenListener(new FullscreenToggle(this));

		webView.setWebViewClient(new LoggingWebViewClient());
		webView.setWebChromeClient(chromeClient);
		// The chrome client is attached before loading starts, so progress updates reach the
		// progress bar from the first one.
		webView.loadUrl(url);
	}
	
	@Override
	public void onResult(RequestResult result) {
	}

	// leaves fullscreen video first; closes the page only when nothing was handled
	@Override
	public void onBackPressed() {
		if (!chromeClient.handleBackPressed()) {
			webView.destroy();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			// The button goes through the same path as the back key, so it also leaves fullscreen
			// video first.
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_webview);
		readIntent();
		initViews();
	}
}

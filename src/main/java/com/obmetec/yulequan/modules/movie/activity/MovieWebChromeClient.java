/*
 * Extends VideoChromeClient to show the page's load progress on MovieWebActivity's progress bar.
 * It calls super, so the base class's fullscreen video handling still runs.
 */
package com.obmetec.yulequan.modules.movie.activity;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obmetec.yulequan.modules.movie.widgets.playwebview.VideoChromeClient;
import com.obmetec.yulequan.modules.movie.widgets.playwebview.VideoEnabledWebView;

class MovieWebChromeClient extends VideoChromeClient {
    final MovieWebActivity activity;
    
	MovieWebChromeClient(MovieWebActivity activity, View activityNonVideoView,
			ViewGroup activityVideoView, VideoEnabledWebView webView) {
		super(activityNonVideoView, activityVideoView, webView);
    	this.activity = activity;
    }
	
	@Override
    public void onProgressChanged(WebView view, int progress) {
		// At 99 or 100 the bar is hidden. Any lower value, such as 40, shows the bar at that
		// value.
		if (progress >= 99) {
			activity.progressBar.setVisibility(View.GONE);
		} else {
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressBar.setProgress(progress);
			activity.progressBar.postInvalidate();
		}
		super.onProgressChanged(view, progress);
    }
}

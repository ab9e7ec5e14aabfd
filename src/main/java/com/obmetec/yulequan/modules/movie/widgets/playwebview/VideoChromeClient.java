package com.obmetec.yulequan.modules.movie.widgets.playwebview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Plays a page's video full screen: onShowCustomView hides the activity's normal content and puts
 * the video view into the video layout; onHideCustomView, or the back key through
 * handleBackPressed, brings the normal content back.
 */
public class VideoChromeClient extends WebChromeClient {

    private final View activityNonVideoView;
    private final ViewGroup activityVideoView;
    private final VideoEnabledWebView webView;
    private FullscreenListener fullscreenListener;
    private View videoView;
    private CustomViewCallback videoCallback;

    public VideoChromeClient(View activityNonVideoView, ViewGroup activityVideoView, VideoEnabledWebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.webView = webView;
    }

    public void setFullscreenListener(FullscreenListener listener) {
        this.fullscreenListener = listener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one custom view at a time: a second request is dismissed through its own callback,
        // and the video already shown stays.
        if (videoView != null) {
            callback.onCustomViewHidden();
            return;
        }
        videoView = view;
        videoCallback = callback;
        activityNonVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenChange(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // Nothing is shown, so there is nothing to undo; a repeated call does nothing.
        if (videoView == null) {
            return;
        }
        activityVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.removeView(videoView);
        activityNonVideoView.setVisibility(View.VISIBLE);
        videoView = null;
        // The listener hears of the change only after the normal content is visible again.
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenChange(false);
        }
        // All state is cleared before the WebView is told, so if the callback leads back here, the
        // videoView check ends it.
        CustomViewCallback callback = videoCallback;
        videoCallback = null;
        callback.onCustomViewHidden();
    }

    /**
     * Leaves full screen if a video is shown there.
     *
     * @return true when the back press was used for that
     */
    public boolean handleBackPressed() {
        if (videoView != null) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}

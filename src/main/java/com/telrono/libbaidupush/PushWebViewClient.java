/*
 * Loads every link the page follows in the same WebView and returns true, so no external browser
 * or app opens it.
 */
package com.telrono.libbaidupush;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PushWebViewClient extends WebViewClient {
    final PushWebActivity activity;

    PushWebViewClient(PushWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}

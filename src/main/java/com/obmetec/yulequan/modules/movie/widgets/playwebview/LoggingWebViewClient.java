/*
 * Web view client that logs each link about to load, each page start and finish, and each load
 * error, while keeping the default behaviour for all of them. Returning false from
 * shouldOverrideUrlLoading lets the web view load every clicked link itself, so navigation stays
 * inside the view.
 */
package com.obmetec.yulequan.modules.movie.widgets.playwebview;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LoggingWebViewClient extends WebViewClient {

    // 当点击链接url在当前webview内加载
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.e("webviewtest", "shouldOverrideUrlLoading>>>>>>" + url);
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only fixed text is logged here; errorCode, description and failingUrl are not written
        // out.
        Log.e("onPageStarted", "错误");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.e("onPageStarted", "onPageStarted>>>>>>" + url);
        super.onPageStarted(view, url, favicon);

    }


    @Override
    public void onPageFinished(WebView view, String url) {
        Log.e("onPageFinished", "onPageFinished>>>>>>" + url);
        super.onPageFinished(view, url);
    }


}

/*
 * Shows the page named by the intent's "url" extra in a WebView, with the "title" extra in the nav
 * bar and a back button. onCreate sets the layout before readIntentExtras and initWebView, because
 * initWebView looks up views and loads url. The chrome client drives the progress bar through the
 * package-visible progressBar field. The view client keeps link navigation inside this WebView.
 */
package com.telrono.libbaidupush;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PushWebActivity extends Activity implements View.OnClickListener {

    private WebView webView;

    /**
     * Package-private so PushWebChromeClient can update it while pages load.
     */
    ProgressBar progressBar;

    private String url;

    private String title;

    private void readIntentExtras() {
        Intent intent = getIntent();
        // A missing extra leaves url or title null.
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void initWebView() {
        findViewById(R.id.nav_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.nav_title)).setText(title);
        progressBar = (ProgressBar) findViewById(R.id.pb_webview);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSetting = webView.getSettings();
        webSetting.setAllowFileAccess(false);
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        webSetting.setDatabaseEnabled(true);
        // The database store and the geolocation store share this one app-private directory.
        String dir = getDir("database", Context.MODE_PRIVATE).getPath();
        webSetting.setDatabasePath(dir);

        webSetting.setDomStorageEnabled(true);

        webSetting.setGeolocationEnabled(true);
        webSetting.setGeolocationDatabasePath(dir);
        webSetting.setAppCacheEnabled(true);
        String appCachePath = getDir("cache", Context.MODE_PRIVATE).getPath();
        webSetting.setAppCachePath(appCachePath);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The app cache is capped at 8 * 1024 * 1024 = 8,388,608 bytes, and PushWebChromeClient
        // raises the quota when that limit is reached.
        webSetting.setAppCacheMaxSize(8 * 1024 * 1024);

        webView.setWebChromeClient(new PushWebChromeClient(this));
        webView.setWebViewClient(new PushWebViewClient(this));

        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nav_left) {
            // The nav back button acts like the system back key.
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        readIntentExtras();
        initWebView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers pauses timers for every WebView in the process, so onResume must resume
        // them.
        webView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.resumeTimers();
    }

}

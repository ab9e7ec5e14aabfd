/*
 * Web view that registers a JavascriptBridge for itself under _VideoEnabledWebView before any
 * content load, and that turns on JavaScript whenever a chrome client is set. Each of the four
 * load methods calls injectJsInterface before handing off to the base class. A flag keeps the
 * bridge registered once per view, however many loads happen. setWebChromeClient also records the
 * client, but only when it is a VideoChromeClient.
 */
package com.obmetec.yulequan.modules.movie.widgets.playwebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.Map;

@SuppressWarnings("deprecation")
public class VideoEnabledWebView extends WebView {

    private VideoChromeClient chromeClient;

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set after the first registration so that later loads skip addJavascriptInterface.
     */
    private boolean jsInjected = false;

    // 注入javascript
    private void injectJsInterface() {
        if (!jsInjected) {
            addJavascriptInterface(new JavascriptBridge(this), "_VideoEnabledWebView");
            jsInjected = true;
        }
    }

    // 在webview中使用data方式加载html数据
    @Override
    public void loadData(String data, String mimeType, String encoding) {
        injectJsInterface();
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        injectJsInterface();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        injectJsInterface();
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        injectJsInterface();
        super.loadUrl(url, additionalHttpHeaders);
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // JavaScript is switched on for any client passed in, not only a VideoChromeClient.
        getSettings().setJavaScriptEnabled(true); // 设置支持javascript的交互
        if (client instanceof VideoChromeClient) {
            // Other client types still reach the base class but leave chromeClient unchanged.
            chromeClient = (VideoChromeClient) client;
        }
        super.setWebChromeClient(client);
    }

}

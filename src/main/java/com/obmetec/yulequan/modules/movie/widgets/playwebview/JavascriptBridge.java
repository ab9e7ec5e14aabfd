/*
 * Holds the web view it was built for; VideoEnabledWebView exposes one instance to page scripts
 * under the name _VideoEnabledWebView.
 */
package com.obmetec.yulequan.modules.movie.widgets.playwebview;

public class JavascriptBridge {
    final VideoEnabledWebView webView;

    public JavascriptBridge(final VideoEnabledWebView webView) {
        this.webView = webView;
    }

}

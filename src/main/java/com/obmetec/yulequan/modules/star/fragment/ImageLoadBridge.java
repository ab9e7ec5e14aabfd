/*
 * Lets WebView JavaScript hand an image URL to StarDetailFragment by posting it as message 1 on
 * that fragment's handler, off the JavaScript bridge thread.
 */
package com.obmetec.yulequan.modules.star.fragment;

import android.os.Message;
import android.webkit.JavascriptInterface;

public class ImageLoadBridge
{

    public ImageLoadBridge(StarDetailFragment starDetailFragment)
    {
        host = starDetailFragment;
    }

    @JavascriptInterface
    public void imageLoad(String imageUrl)
    {
        Message message = host.handler.obtainMessage();
        message.what = 1;
        message.obj = imageUrl;
        host.handler.sendMessage(message);
    }

    final StarDetailFragment host;
}

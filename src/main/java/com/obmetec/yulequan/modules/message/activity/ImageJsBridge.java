/*
 * Lets JavaScript in a WebView pass an image URL to the activity: imageLoad posts it to the
 * activity's handler as a message with what set to 1.
 */
package com.obmetec.yulequan.modules.message.activity;

import android.os.Message;
import android.webkit.JavascriptInterface;

public class ImageJsBridge
{
	final MsgsDetailActivity activity;
	public ImageJsBridge(MsgsDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@JavascriptInterface
	public void imageLoad(String url)
	{
		Message msg = activity.handler.obtainMessage();
		msg.what = 1;
		msg.obj = url;
		
		activity.handler.sendMessage(msg);
	}
}

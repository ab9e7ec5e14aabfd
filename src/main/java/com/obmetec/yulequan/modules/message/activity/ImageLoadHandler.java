package com.obmetec.yulequan.modules.message.activity;

import android.os.Handler;
import android.os.Message;

import com.alrinor.library.d.StringUtil;

/**
 * Main-thread side of ImageJsBridge: what == 1 carries an image URL from the page script.
 */
class ImageLoadHandler implements Handler.Callback
{
	final MsgsDetailActivity activity;
	ImageLoadHandler(MsgsDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean handleMessage(Message msg)
	{
		if(msg.what == 1)
		{
			String url = (String) msg.obj;
			
			// Null or empty URLs are dropped, so showPhotoPreview always gets a non-empty string.
			if(!StringUtil.isNullOrEmpty(url))
			{
				activity.showPhotoPreview(url);
			}
		}
		
		return true;
	}
}

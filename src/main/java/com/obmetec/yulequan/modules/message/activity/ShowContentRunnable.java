package com.obmetec.yulequan.modules.message.activity;

import android.view.View;

/**
 * Reveals the related list and reply count after the main content, using the related messages
 * already stored on the activity.
 */
class ShowContentRunnable implements Runnable
{
	final MsgsDetailActivity activity;
	ShowContentRunnable(MsgsDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.relatedAdapter.setMessages(activity.msg.aboutContents);
		activity.relatedList.setVisibility(View.VISIBLE);
		activity.replyCountView.setVisibility(View.VISIBLE);
	}
}

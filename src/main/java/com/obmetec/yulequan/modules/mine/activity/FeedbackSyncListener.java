/*
 * Feedback sync callback bound to an FBCustomActivity. Both reply callbacks are empty, so neither
 * received developer replies nor sent user replies trigger anything here.
 */
package com.obmetec.yulequan.modules.mine.activity;

import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

class FeedbackSyncListener implements SyncListener {
    
    final FBCustomActivity activity;
    
	FeedbackSyncListener(final FBCustomActivity activity) {
		this.activity = activity;
	}
    
	@Override
	public void onReceiveDevReply(List<Reply> replyList) {}

	@Override
	public void onSendUserReply(List<Reply> replyList) {}

}

package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * Stand-in for Umeng feedback's sync callback: the developer replies received and the user replies
 * sent by one sync.
 */
public interface SyncListener {
	void onReceiveDevReply(List<Reply> replyList);

	void onSendUserReply(List<Reply> replyList);
}

package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an Umeng feedback conversation: keeps the replies in order. sync() "sends" the user
 * replies not sent yet and reports them, with the developer replies (none without a server), to the
 * listener on the main thread.
 */
public class Conversation {
	private final List<Reply> replies = new ArrayList<Reply>();

	public synchronized void addUserReply(String content) {
		replies.add(new Reply(String.valueOf(replies.size() + 1), content, Reply.TYPE_USER_REPLY));
	}

	public synchronized List<Reply> getReplyList() {
		return new ArrayList<Reply>(replies);
	}

	public void sync(final SyncListener listener) {
		final List<Reply> sent = new ArrayList<Reply>();
		final List<Reply> received = new ArrayList<Reply>();
		synchronized (this) {
			for (Reply reply : replies) {
				if (Reply.TYPE_USER_REPLY.equals(reply.type) && !reply.sent) {
					reply.sent = true;
					sent.add(reply);
				}
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onSendUserReply(sent);
				listener.onReceiveDevReply(received);
			}
		});
	}
}

package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

/**
 * Stand-in for Umeng feedback (FeedbackAgent). There is no feedback server: the default conversation
 * lives in this process and keeps its replies.
 */
public class FeedbackAgent {
	private static Conversation defaultConversation;

	public FeedbackAgent(Context context) {
	}

	public Conversation getDefaultConversation() {
		synchronized (FeedbackAgent.class) {
			if (defaultConversation == null) {
				defaultConversation = new Conversation();
			}
			return defaultConversation;
		}
	}
}

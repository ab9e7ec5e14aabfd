package com.umeng.fb.model;

/**
 * Stand-in for one reply of an Umeng feedback conversation.
 */
public class Reply {
	public static final String TYPE_USER_REPLY = "user_reply";

	public final String reply_id;
	public final String content;
	public final String type;
	boolean sent;

	Reply(String replyId, String content, String type) {
		this.reply_id = replyId;
		this.content = content;
		this.type = type;
	}
}

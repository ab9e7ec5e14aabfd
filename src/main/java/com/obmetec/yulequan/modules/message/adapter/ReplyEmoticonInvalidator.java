/*
 * Redraws one reply TextView through postInvalidate each time an emoji image in it reports a new
 * frame.
 */
package com.obmetec.yulequan.modules.message.adapter;

import android.widget.TextView;

import com.obmetec.yulequan.cyan.emoji.EmojiLoadListener;

class ReplyEmoticonInvalidator implements EmojiLoadListener {
	final CommentReplyAdapter adapter;
	private final TextView view;

	ReplyEmoticonInvalidator(CommentReplyAdapter adapter,
			TextView textView) {
		this.adapter = adapter;
		view = textView;
	}

	@Override
	public void onFrame() {
		view.postInvalidate();
	}
}

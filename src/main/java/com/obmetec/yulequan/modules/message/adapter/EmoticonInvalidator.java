/*
 * Tied to one comment TextView. On each onFrame from an emoji image it asks that view to redraw
 * through postInvalidate, which may be called off the UI thread.
 */
package com.obmetec.yulequan.modules.message.adapter;

import android.widget.TextView;

import com.obmetec.yulequan.cyan.emoji.EmojiLoadListener;

class EmoticonInvalidator implements EmojiLoadListener {
	final CommentAdapter adapter;
	private final TextView view;

	EmoticonInvalidator(CommentAdapter commentAdapter, TextView textView) {
		adapter = commentAdapter;
		view = textView;
	}

	@Override
	public void onFrame() {
		view.postInvalidate();
	}
}

/*
 * Passes a reply-button tap to the adapter's current comment click listener, if there is one, with
 * the nickname and comment id captured when the row was bound.
 */
package com.obmetec.yulequan.modules.message.adapter;

import android.view.View;

class CommentClickListener implements View.OnClickListener {
	final CommentAdapter adapter;
	private final String nickname;
	private final long commentId;

	CommentClickListener(CommentAdapter commentAdapter, String nickname,
			long commentId) {
		adapter = commentAdapter;
		this.nickname = nickname;
		this.commentId = commentId;
	}

	@Override
	public void onClick(View v) {
		if (adapter.commentClickListener != null) {
			adapter.commentClickListener.onCommentClick(nickname, commentId);
		}
	}
}

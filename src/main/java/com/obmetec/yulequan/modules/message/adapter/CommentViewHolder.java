/*
 * Holds the views of one comment row, plus its reply list and reply adapter, so a recycled row can
 * be refilled without looking up views again.
 */
package com.obmetec.yulequan.modules.message.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.widgets.CJListView;

class CommentViewHolder {
	final CommentAdapter adapter;
	ImageView avatar;
	TextView nicknameView;
	TextView timeView;
	TextView contentView;
	CJListView replyList;
	CommentReplyAdapter replyAdapter;
	ImageView replyButton;

	CommentViewHolder(CommentAdapter commentAdapter) {
		adapter = commentAdapter;
	}
}

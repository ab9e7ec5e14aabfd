/*
 * Receives the nickname and id of the comment whose reply button was tapped.
 */
package com.obmetec.yulequan.modules.message.adapter;

public interface OnCommentClickListener {

	public void onCommentClick(String nickname,long commentId);
}

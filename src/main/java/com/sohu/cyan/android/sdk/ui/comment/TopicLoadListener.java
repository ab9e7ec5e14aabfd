/*
 * Receives the topic-load result for a CommentToolbar and pushes it into the toolbar's child
 * views; on failure it shows the error message as a short toast.
 */
package com.sohu.cyan.android.sdk.ui.comment;

import android.widget.Toast;

import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

class TopicLoadListener implements CyanRequestListener {
	final CommentToolbar owner;
	final String sourceId;
	final String topicUrl;

	TopicLoadListener(CommentToolbar commentToolbar, String sourceId, String topicUrl) {
		this.owner = commentToolbar;
		this.sourceId = sourceId;
		this.topicUrl = topicUrl;
	}

	public void onTopicLoaded(TopicLoadResp resp) {
		// Children are found by fixed ids (9002 write button, 9001 count view, 9004 view bar).
		// Each must exist under the toolbar and be of the cast type, or these lines throw.
		WriteCommentButton writeButton = (WriteCommentButton) this.owner.findViewById(9002);
		CommentCountView countView = (CommentCountView) this.owner.findViewById(9001);
		ViewCommentBar viewCommentBar = (ViewCommentBar) this.owner.findViewById(9004);
		countView.setText(String.valueOf(resp.cmt_sum));
		writeButton.bindTopicId(resp.topic_id);
		viewCommentBar.bindViewComment(this.sourceId, this.topicUrl);
	}

	@Override
	public void onRequestFailed(CyanException e) {
		Toast.makeText(this.owner.getContext(), e.errorMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRequestSucceeded(Object object) {
		onTopicLoaded((TopicLoadResp) object);
	}
}

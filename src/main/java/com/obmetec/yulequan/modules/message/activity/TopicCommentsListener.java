/*
 * Receives a later page of topic comments from the comment SDK and appends it to
 * CommentListActivity's adapter. If the request fails, it steps the activity's currentPage back by
 * one.
 */
package com.obmetec.yulequan.modules.message.activity;

import android.util.Log;

import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;

import java.util.ArrayList;

class TopicCommentsListener implements CyanRequestListener
{
	final CommentListActivity activity;
	TopicCommentsListener(CommentListActivity activity)
	{
		this.activity = activity;
	}
	
	public void onCommentsLoaded(TopicCommentsResp resp) {
        // 追加下一页评论
        ArrayList<Comment> comments = new ArrayList<Comment>();
        for(Comment comment : resp.comments)
        {
        	comments.add(comment);
        }
        // This appends rather than replaces, because TopicLoadListener has already set the first
        // page with setComments.
        activity.commentAdapter.addComments(comments);
    }
	
    @Override
    public void onRequestFailed(CyanException e) {
    	// 加载评论列表失败  
    	Log.e("CyanLogin", "畅言获取加载评论列表失败");
    	// the page was counted before the request; the next load-more asks for it again
    	activity.currentPage--;
    }
    
    @Override
    public void onRequestSucceeded(Object resp) {
    	// Any other response type makes this cast throw ClassCastException.
    	onCommentsLoaded((TopicCommentsResp) resp);
    }
}

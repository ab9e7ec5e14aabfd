/*
 * Handles the first load of a comment topic. It stores the page count and topic id on
 * CommentListActivity, fills the adapter with the first page, and starts the count request. The
 * TopicCountListener for that request then sets the load state. On failure, the load-failure state
 * is shown here directly.
 */
package com.obmetec.yulequan.modules.message.activity;

import android.util.Log;

import com.alrinor.library.c.RequestState;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

class TopicLoadListener implements CyanRequestListener
{
	final CommentListActivity activity;
	TopicLoadListener(CommentListActivity activity)
	{
		this.activity = activity;
	}
	
	public void onTopicLoaded(TopicLoadResp resp)
	{
        activity.pageCount = resp.total_page_no;
        activity.topicId = resp.topic_id;
        
        activity.cyanSdk.getCommentCount("", "", resp.topic_id, new TopicCountListener(this));
        
        activity.commentAdapter.setComments(resp.comments);
        
        // Load-more is on only while pages remain beyond currentPage. For example, 3 pages with
        // currentPage at 1 turns it on, and a single page turns it off.
        if(activity.pageCount > activity.currentPage)
        {
        	activity.listView.setPullLoadEnable(true);
        }
        else
        {
        	activity.listView.setPullLoadEnable(false);
        }
    }
    
    @Override
    public void onRequestFailed(CyanException e)
    {
        Log.e("CyanLogin", "畅言获取评论列表失败");
        activity.loadLayout.setState(RequestState.LOAD_FAIL);
    }
    
    @Override
    public void onRequestSucceeded(Object resp)
    {
        onTopicLoaded((TopicLoadResp) resp);
    }
}

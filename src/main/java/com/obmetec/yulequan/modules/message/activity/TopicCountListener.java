/*
 * Shows a topic's comment count once the SDK returns it. It reaches CommentListActivity through
 * the TopicLoadListener that started the request. On success it reveals the footer and sets the
 * load state; on failure it marks the load as failed.
 */
package com.obmetec.yulequan.modules.message.activity;

import android.util.Log;
import android.view.View;

import com.alrinor.library.c.RequestState;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;

class TopicCountListener implements CyanRequestListener
{
	final TopicLoadListener listener;
	TopicCountListener(TopicLoadListener listener)
	{
		this.listener = listener;
	}
	
	public void onCountLoaded(TopicCountResp resp) {
		// 获取评论数成功
        listener.activity.countView.setText(resp.count + "");
        listener.activity.footerView.setVisibility(View.VISIBLE);
        
        // SUCCESS is set first, and NODATA replaces it when the count is zero, so an empty topic
        // ends in the no-data state.
        listener.activity.loadLayout.setState(RequestState.SUCCESS);
        if(resp.count == 0)
        {
        	listener.activity.loadLayout.setState(RequestState.NODATA);
        }
    }
	
	@Override
	public void onRequestFailed(CyanException e) {
		// 获取评论数失败
		Log.e("CyanLogin", "畅言获取评论数失败");
		
		listener.activity.loadLayout.setState(RequestState.LOAD_FAIL);
	}
	
	@Override
	public void onRequestSucceeded(Object resp) {
		onCountLoaded((TopicCountResp) resp);
	}
}

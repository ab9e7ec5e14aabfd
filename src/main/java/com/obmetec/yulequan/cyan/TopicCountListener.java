/*
 * Turns the comment count fetched for one message into a MovieEvent posted on the default EventBus
 * under tag_comment. The event's catId is the message id, so subscribers can match the count to
 * its item; failures are only logged.
 */
package com.obmetec.yulequan.cyan;

import android.util.Log;

import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.movie.entities.MovieEvent;

import org.simple.eventbus.EventBus;

class TopicCountListener implements CyanRequestListener {
    /**
     * Held so the asynchronous result can be tied back to the message that asked for it.
     */
    private final Msg msg;

    TopicCountListener(Msg msg) {
        this.msg = msg;
    }

    public void onCountLoaded(TopicCountResp topicCountResp) {
        MovieEvent movieEvent = new MovieEvent();
        movieEvent.catId = this.msg.id;
        movieEvent.commentCount = topicCountResp.count;
        EventBus.getDefault().post(movieEvent, "tag_comment");
    }

    @Override
    public void onRequestFailed(CyanException exception) {
        Log.e("CyanLogin", "畅言读取文章评论失败");
    }

    @Override
    public void onRequestSucceeded(Object response) {
        this.onCountLoaded((TopicCountResp) response);
    }
}

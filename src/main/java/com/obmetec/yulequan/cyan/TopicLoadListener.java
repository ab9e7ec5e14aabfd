/*
 * Turns the topic loaded for one message into a MovieEvent posted on the default EventBus under
 * tag_topicid. The event carries the message id as catId and the SDK's topic id; failures are only
 * logged.
 */
package com.obmetec.yulequan.cyan;

import android.util.Log;

import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.movie.entities.MovieEvent;

import org.simple.eventbus.EventBus;

class TopicLoadListener implements CyanRequestListener {
    /**
     * Held so the asynchronous result can be tied back to the requesting message.
     */
    private final Msg msg;

    TopicLoadListener(Msg msg) {
        this.msg = msg;
    }

    public void onTopicLoaded(TopicLoadResp topicLoadResp) {
        MovieEvent movieEvent = new MovieEvent();
        movieEvent.catId = this.msg.id;
        movieEvent.topicId = topicLoadResp.topic_id;
        EventBus.getDefault().post(movieEvent, "tag_topicid");
    }

    @Override
    public void onRequestFailed(CyanException exception) {
        Log.e("CyanLogin", "畅言读取文章失败");
    }

    @Override
    public void onRequestSucceeded(Object response) {
        // The untyped SDK response is cast to TopicLoadResp before being republished.
        this.onTopicLoaded((TopicLoadResp) response);
    }
}

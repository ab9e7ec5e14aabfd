/*
 * Plays or stops an audio reply when its bubble is tapped. All rows share the adapter's one
 * AudioAgent, which is created on first use, and the adapter's current playing animation.
 */
package com.umeng.fb.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.umeng.fb.audio.AudioAgent;
import com.umeng.fb.model.Reply;

class AudioReplyClickListener implements View.OnClickListener {
    final ConversationAdapter adapter;
    final ReplyViewHolder holder;
    final Reply reply;

    AudioReplyClickListener(ConversationAdapter adapter, ReplyViewHolder holder, Reply reply) {
        this.adapter = adapter;
        this.holder = holder;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        if (adapter.audioAgent == null) {
            adapter.audioAgent = AudioAgent.getInstance(adapter.context);
        }
        adapter.stopPlayingAnimation();
        AnimationDrawable animationDrawable = (AnimationDrawable) holder.audioBubble.getBackground();
        if (adapter.audioAgent.getPlayStatus()) {
            adapter.audioAgent.stopPlayer();
            // Tapping the reply that is already playing stops it and returns. Tapping another
            // reply while one is playing stops the first and falls through to animate and play the
            // new one.
            if (adapter.playingAnimation != null && animationDrawable.equals(adapter.playingAnimation)) {
                return;
            }
        }
        adapter.playingAnimation = animationDrawable;
        adapter.playingAnimation.start();
        adapter.audioAgent.startPlay(reply.reply_id);
    }
}

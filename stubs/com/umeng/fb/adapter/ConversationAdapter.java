package com.umeng.fb.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

import com.umeng.fb.audio.AudioAgent;

/**
 * Stand-in for the part of Umeng feedback's conversation adapter that its audio-bubble click handler
 * (AudioReplyClickListener) reads: the player, the context and the bubble animation now running;
 * stopPlayingAnimation() stops that animation.
 */
class ConversationAdapter {
	AudioAgent audioAgent;
	Context context;
	AnimationDrawable playingAnimation;

	void stopPlayingAnimation() {
		if (playingAnimation != null) {
			playingAnimation.stop();
			playingAnimation.selectDrawable(0);
		}
	}
}

package com.umeng.fb.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

import com.umeng.fb.audio.AudioAgent;

/**
 * Stand-in for the part of Umeng feedback's conversation adapter that its audio-bubble click handler
 * (a$4) reads: the player, the context and the bubble animation now running; c() stops that animation.
 */
class a_2 {
	AudioAgent h;
	Context g_2;
	AnimationDrawable e_3;

	void c() {
		if (e_3 != null) {
			e_3.stop();
			e_3.selectDrawable(0);
		}
	}
}

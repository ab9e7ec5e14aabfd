package com.umeng.fb.audio;

import android.content.Context;

/**
 * Stand-in for Umeng feedback's audio reply player: no audio is played; it only keeps whether a reply
 * is "playing".
 */
public class AudioAgent {
	private static AudioAgent instance;

	private String playing;

	public static synchronized AudioAgent getInstance(Context context) {
		if (instance == null) {
			instance = new AudioAgent();
		}
		return instance;
	}

	public boolean getPlayStatus() {
		return playing != null;
	}

	public void stopPlayer() {
		playing = null;
	}

	public void startPlay(String replyId) {
		playing = replyId;
	}
}

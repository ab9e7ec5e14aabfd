package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for Umeng message push (PushAgent): a plain stand-in; no push server is reached, enabling
 * only records that push is on.
 */
public class PushAgent {
	private static PushAgent instance;

	private boolean enabled;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable() {
		enabled = true;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void onAppStart() {
	}
}

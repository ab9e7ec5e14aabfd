package com.handmark.pulltorefresh.library;

/**
 * The meaning of each state value is defined by whatever code reports it, not by this interface.
 */
public interface PullStateListener {

	void onStateChanged(int state);

}

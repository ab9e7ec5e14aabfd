package com.handmark.pulltorefresh.library;

/**
 * Part of the stand-in for the pull-to-refresh library (Android-PullToRefresh), kept from the
 * app's own copy of it; nothing calls it.
 * The meaning of each state value is defined by whatever code reports it, not by this interface.
 */
public interface PullStateListener {

	void onStateChanged(int state);

}

package com.handmark.pulltorefresh.library;

/**
 * Stand-in for the pull-to-refresh library's scroll callback of {@link MyScrollView}: told the new
 * vertical scroll offset on every scroll.
 */
public interface ScrollViewListener {

	void onScrollChanged(int scrollY);

}
